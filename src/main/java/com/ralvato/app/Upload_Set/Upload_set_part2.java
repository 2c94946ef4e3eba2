/*
 * Lets the user place numbered tag dots on a picture, describe a product for each, and then hand
 * the picture and the tag data to Upload_set_part3. The picture comes either from a file named by
 * the tempFile extra or, in edit mode, from a server record whose products are turned back into
 * described dots. A touch listener on imgSet records where the finger went down, and the click
 * listener that follows either reopens the dialog of a nearby dot or creates a new one.
 * createdialog collects title, price, currency and URL into jsonArray. The static hash map of dots
 * keyed by number, nCount and the dotted numbers in jsonArray must stay in step, so the delete
 * handler and deleteandupdateview renumber them together. Publishing renders plain, dotted and
 * tooltip versions of the scaled picture and writes them one after another before the next screen
 * starts.
 */
package com.ralvato.app.Upload_Set;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.DigitsKeyListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ralvato.app.MaterialTab.SlidingTabLayout;
import com.ralvato.app.R;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.editor.pojo.LookLayerGeneric;
import com.ralvato.app.editor.tabs.BaseLookFragment;
import com.ralvato.app.tooltips.ToolTip;
import com.ralvato.app.tooltips.ToolTipsManager;
import com.ralvato.app.utils.CommonMethods;
import com.ralvato.app.utils.ISimpleFinish;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.widgets.LoadingView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the tagging step of the upload flow and also as the listener for captured images,
 * tooltip events and upload-button clicks through the interfaces it implements. Most state lives
 * in fields that the tap handlers, the product dialog and the network callbacks all read and
 * write.
 */
public class Upload_set_part2 extends AppCompatActivity implements BaseLookFragment.GOT_IMAGE, ToolTipsManager.TipListener,UploadSetListener {
    ImageView back, img_arrow;
    ImageView imgSet;
    LinearLayout lin_right;
    LinearLayout llayinflate;
    /**
     * Set when the first dot is created or when an edited record has products, and cleared when
     * the last dot is deleted; passed on as the isTagExist extra.
     */
    boolean isTagCreated;
    LoadingView loader;
    private LinearLayout lin_left;
    RelativeLayout rootLayout;
    RelativeLayout activity_main;
    SlidingUpPanelLayout sliding_layout;
    ViewPager pager;
    Upload_items_Adapter adapter;
    SlidingTabLayout tabs;
    private CharSequence Titles[] = {"LINK", "ALL ITEMS", "MY ITEMS"};
    /**
     * Last touch position on imgSet in its own pixel coordinates, written by the touch listener
     * just before the click listener reads it.
     */
    private float x;
    private float y;
    private static final int OFFSET = 15;
    /**
     * Guards createdialog so that a second product dialog cannot open over the first; the dialog's
     * dismiss listener resets it.
     */
    private boolean AlreadyDialogOpen;
    private Bitmap bitdot;
    private Bitmap bitinfo;
    private Bitmap bitcopy;
    private byte[] byteArray;
    LinearLayout lay_tophead;
    /**
     * Staging map: new dots are put here and then moved into hash, and deleteandupdateview uses it
     * to collect the key to drop. It is emptied after each use.
     */
    HashMap<String, DrawBallView> hashnew = new HashMap<>();
    /**
     * Scratch copy of hash, so deleteandupdateview can loop over sorted keys while it rewrites
     * hash itself.
     */
    private HashMap<String, DrawBallView> hashtemp = new HashMap<String, DrawBallView>();
    /**
     * Number of dots currently placed; a new dot gets nCount + 1 as both its key and its label.
     * Taps on the image add dots only while this is below 5, and at exactly 5 the dots' own touch
     * listener takes over.
     */
    int nCount = 0;
    Context context;
    /**
     * Currency code and symbol for the open dialog. Each dialog resets them to USD and $, and the
     * currency picker or the prefill from jsonArray changes them.
     */
    private String strCode;
    private String imgpath;
    boolean isAlreadyExixt = false;
    SessionManager session;
    private String user_id;
    private String strMoney;
    private Dialog dialog;
    /**
     * One JSON object per described dot with keys dotted (the dot number as text), left and top
     * (percent of the image size) and prds (a one-element array holding the product fields). Sent
     * as text in the data extra.
     */
    JSONArray jsonArray = new JSONArray();
    /**
     * True when every dot in hash has saved product details; the next button checks it before
     * publishing.
     */
    boolean isDetailedFilled = true;
    private Uri resultUri;
    /**
     * Full-size source picture; setBasicBitmap scales it into alteredBitmap, and publishing writes
     * it unscaled under the name origBitmap.
     */
    Bitmap origBitmap;
    private Bitmap selectedBitmap;
    /**
     * Scaled picture shown in imgSet. Its pixel grid matches the view, so tap positions and dot
     * centres use the same units as this bitmap, and both rendered outputs start from a copy of
     * it.
     */
    Bitmap alteredBitmap;
    private Canvas canvas;
    private Paint paint;
    /**
     * Size of alteredBitmap as computed by initcanvas; edit mode multiplies stored percentages by
     * these to get pixel positions.
     */
    private int nImgWidth;
    private int nImgHeight;
    /**
     * Result object of the edit request, or null outside edit mode; passed on as the editinfo
     * extra, where a null concatenates to the text null.
     */
    JSONObject jsobjtemp = null;
    /**
     * Every live dot keyed by its number as a string ("1", "2", ...). It is static, so it outlives
     * the activity instance and is cleared in onCreate.
     */
    private static HashMap<String, DrawBallView> hash = new HashMap<String, DrawBallView>();
    private ToolTip.Builder builder;
    private ToolTipsManager mToolTipsManager;
    int screen_height, screen_width;
    /**
     * Currencies from the last successful currency request; null until one answers.
     */
    List<Upload_set_currency_pojo> currencyList = null;

    /**
     * Matches the lowercased text against the platform's web-URL pattern; matches() needs the
     * whole string to fit, so any text around a link fails.
     */
    private boolean isValidUrl(String url) {
        return (Patterns.WEB_URL.matcher(url.toLowerCase()).matches());
    }


    /**
     * Key listener for the price field. The superclass accepts digits and one decimal point but no
     * sign, and this subclass also rejects any edit that would leave more than digits characters
     * after the point.
     */
    public class DecimalFilter extends DigitsKeyListener {
        // Maximum decimal digits
        private int digits;

        public DecimalFilter() {
            // false, true: no sign character, decimal point allowed.
            super(false, true);
            digits = 2;
        }

        public void setDigits(int d) {
            digits = d;
        }

        /**
         * Returns the text to insert, or an empty string to reject the edit. The superclass result
         * is applied first, then the fraction length is checked against the text as it would be
         * after the edit. Example with digits 2: typing 4 at the end of 12.3 gives 4 - 3 + 1 = 2
         * fraction digits and is accepted; typing 5 after 12.34 gives 3 and is rejected.
         */
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // A non-null result means the superclass removed some characters, so the checks below
            // work on that cleaned text instead of the raw input.
            CharSequence out = super.filter(source, start, end, dest, dstart,
                    dend);

            // if changed, replace the source
            if (out != null) {
                source = out;
                start = 0;
                end = out.length();
            }

            // Number of characters being inserted; zero for a pure deletion.
            int len = end - start;

            // if deleting, source is empty
            // and deleting can't break anything
            if (len == 0) {
                return source;
            }

            // Length of the current text before the edit.
            int dlen = dest.length();

            // Find the position of the decimal .
            for (int i = 0; i < dstart; i++) {
                // A point before the insertion position means every inserted character lands in
                // the fraction, which would grow to dlen - (i + 1) + len characters. The replaced
                // range is not subtracted, so overtyping a selection counts against the limit as
                // well.
                if (dest.charAt(i) == '.') {
                    // being here means, that a number has
                    // been inserted after the dot
                    // check if the amount of digits is right
                    return (dlen - (i + 1) + len > digits) ?
                            "" :
                            new SpannableStringBuilder(source, start, end);
                }
            }

            // When the inserted text carries the point, the new fraction is the inserted
            // characters after it plus the old text after the edit range. Example: typing a point
            // at index 2 of 1234 gives 2 + 0 = 2 and yields 12.34; at index 1 it gives 3 and is
            // rejected.
            for (int i = start; i < end; ++i) {
                if (source.charAt(i) == '.') {
                    // being here means, dot has been inserted
                    // check if the amount of digits is right
                    if ((dlen - dend) + (end - (i + 1)) > digits)
                        return "";
                    else
                        break;
                }
            }

            // if the dot is after the inserted part,
            // nothing can break
            return new SpannableStringBuilder(source, start, end);
        }
    }

    /**
     * Wires the back, image, next and panel listeners first, then loads the picture from a temp
     * file or starts the edit request. The scaled image is prepared here only when a bitmap was
     * decoded synchronously.
     */
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload_set2rdstep);

        context = this;

        imgSet = (ImageView) findViewById(R.id.img_selected);
        llayinflate = (LinearLayout) findViewById(R.id.llayinflate);
        img_arrow = (ImageView) findViewById(R.id.img_arrow_slide);
        sliding_layout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);

        lin_right = (LinearLayout) findViewById(R.id.lin_right);

        rootLayout = (RelativeLayout) findViewById(R.id.rootLayout);
        activity_main = (RelativeLayout) findViewById(R.id.activity_main);

        lay_tophead = (LinearLayout) findViewById(R.id.lay_tophead);

        lin_left = (LinearLayout) findViewById(R.id.lin_left);
        loader = new LoadingView(this);
        // hash is static, so dots from an earlier instance would otherwise still be in it.
        hash.clear();

        session = new SessionManager(context);
        // Logged-in user id, used to build the edit-set request URL.
        user_id = session.get_login_status().get("userId");

        lin_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // Runs after the touch listener below has stored x and y. A tap within 35 px on both axes
        // of an existing dot reopens that dot's dialog; otherwise a new dot is created at the tap
        // and its dialog opened. Nothing happens once nCount reaches 5.
        imgSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (nCount < 5) {
                    if (hash.size() > 0) {
                        // The first dot in iteration order whose 35 px box contains the tap wins;
                        // isAlreadyExixt ends true only if the loop broke on a match.
                        for (String key : hash.keySet()) {
                            DrawBallView drawcircle = hash.get(key);
                            // Example: a dot at (300, 200) catches taps with x from 265 to 335 and
                            // y from 165 to 235.
                            if (drawcircle.getCurrY() + 35 >= y && drawcircle.getCurrY() - 35 <= y && drawcircle.getCurrX() + 35 >= x && drawcircle.getCurrX() - 35 <= x) {
                                createdialog(drawcircle.getCurrX(), drawcircle.getCurrY(), drawcircle);
                                isAlreadyExixt = true;
                                break;
                            } else {
                                isAlreadyExixt = false;
                            }
                        }


                        // No dot was hit, so a new one numbered nCount + 1 is staged in hashnew
                        // and moved into hash by the loop below.
                        if (!isAlreadyExixt) {
                            nCount++;

                            final DrawBallView drawcircle = new DrawBallView(context);
                            /** Following 2 lines set the width and height of custom view */
                            drawcircle.setMinimumWidth(100);
                            drawcircle.setMinimumHeight(300);
                            /** Set the x,y position of the "View" */
                            drawcircle.setCurrX(x);
                            drawcircle.setCurrY(y);
                            drawcircle.setStrKey("" + nCount);
                            drawcircle.setStrText("" + nCount);
                            // Lets the dot itself reopen its dialog once imgSet's tap limit is
                            // reached.
                            drawcircle.setOnTouchListener(MyOnTouchListener);
                            hashnew.put("" + nCount, drawcircle);
                            createdialog(drawcircle.getCurrX(), drawcircle.getCurrY(), drawcircle);

                            rootLayout.addView(drawcircle);
                            drawcircle.bringToFront();
                        }


                        // Moves each staged dot into hash under the same key.
                        for (String key : hashnew.keySet()) {
                            DrawBallView drw = hashnew.get(key);
                            hash.put(key, drw);
                            hashnew.remove(key);
                        }
                    } else {

                        // First dot: hash is empty, so no hit test is needed and the dot goes
                        // straight into hash.
                        nCount++;

                        final DrawBallView drawcircle = new DrawBallView(context);
                        isTagCreated = true;
                        drawcircle.setMinimumWidth(100);
                        drawcircle.setMinimumHeight(300);
                        drawcircle.setCurrX(x);
                        drawcircle.setCurrY(y);
                        drawcircle.setStrKey("" + nCount);
                        drawcircle.setStrText("" + nCount);
                        drawcircle.setOnTouchListener(MyOnTouchListener);
                        hash.put("" + nCount, drawcircle);

                        createdialog(drawcircle.getCurrX(), drawcircle.getCurrY(), drawcircle);
                        rootLayout.addView(drawcircle);
                        drawcircle.bringToFront();
                    }
                }
            }
        });


        imgSet.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                x = motionEvent.getX();
                y = motionEvent.getY();
                Log.e("xy", "x---->" + x + "--y--->" + y);
                // Returning false leaves the event unconsumed, so imgSet's click listener still
                // fires and uses the stored position.
                return false;
            }
        });
        // Next button: proceeds only when every dot has saved product details, then writes three
        // bitmaps one after another and opens Upload_set_part3.
        lin_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Stops at the first dot without details. With no dots the loop does not run and
                // isDetailedFilled keeps its last value, which starts true and is set true again
                // when the last dot is deleted.
                for (String key : hash.keySet()) {
                    DrawBallView drawcircle = hash.get(key);
                    if (drawcircle.isAlreadyupload()) {
                        isDetailedFilled = true;
                    } else {
                        isDetailedFilled = false;
                        break;
                    }
                }

                if (isDetailedFilled) {
                    Log.e("Axis", "----------Pre sendPublish jsonArray-------" + jsonArray.toString());

                    loader.show(false);
                        // Each writeBitmap call starts inside the previous one's onFinish, so the
                        // writes happen in the order origBitmap, dottedBitmap, tooltipBitmap and
                        // the next screen starts after the last. The intent below reuses those
                        // three names as true flags.
                        CommonMethods.writeBitmap(Upload_set_part2.this, "origBitmap", origBitmap, new ISimpleFinish() {
                            @Override
                            public void onFinish(Object param) {
                                CommonMethods.writeBitmap(Upload_set_part2.this, "dottedBitmap", getUpdatedImageView(), new ISimpleFinish() {
                                    @Override
                                    public void onFinish(Object param) {
                                        CommonMethods.writeBitmap(Upload_set_part2.this, "tooltipBitmap", getToolTipLook2(), new ISimpleFinish() {
                                            @Override
                                            public void onFinish(Object param) {
                                                // The loader is dismissed through runOnUiThread, so
                                                // the dismiss runs on the main thread whichever
                                                // thread delivers onFinish.
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        loader.dismiss();
                                                    }
                                                });
                                                // Extras: data is jsonArray as text, isTagExist
                                                // tells whether any dot was made, the three true
                                                // flags name the written bitmaps, and editinfo
                                                // carries the edit record as text.
                                                Intent intentcreatelook = new Intent(Upload_set_part2.this, Upload_set_part3.class);
                                                intentcreatelook.putExtra("data", "" + jsonArray);
                                                intentcreatelook.putExtra("isTagExist", isTagCreated);
                                                intentcreatelook.putExtra("origBitmap", true);
                                                intentcreatelook.putExtra("dottedBitmap", true);
                                                intentcreatelook.putExtra("tooltipBitmap", true);
                                                intentcreatelook.putExtra("editinfo", "" + jsobjtemp);
                                                startActivity(intentcreatelook);
                                            }
                                        });
                                    };
                                });
                            }
                        });
                } else {
                    Alert("", "Please enter the tag information");

                }

            }


        });

        // Toggles the sliding panel between collapsed and expanded and swaps the arrow icon to
        // match; in any other panel state the tap does nothing.
        img_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sliding_layout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                    img_arrow.setImageResource(R.drawable.ic_down);
                } else if (sliding_layout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    img_arrow.setImageResource(R.drawable.ic_up);
                }

            }
        });

        // Picture handed over as a file in the app's internal files directory.
        if (getIntent().hasExtra("tempFile")) {

            String filename = getIntent().getExtras().getString("tempFile");
            Log.e("upload_set_p2", "Bitmap-"+filename);
            File path = new File(getFilesDir(),filename);
            try {
                FileInputStream in = new FileInputStream(path);
                try {
                    origBitmap = BitmapFactory.decodeStream(in);
                } finally {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
                // The file is deleted only after it was opened; on FileNotFoundException
                // origBitmap stays null and setBasicBitmap is skipped below.
                path.delete();
                // A full-quality JPEG copy of the picture is kept in byteArray.
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                origBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                byteArray = stream.toByteArray();
                Log.e("upload_set_p2", "Bitmap read");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else if(getIntent().hasExtra("type") && getIntent().getStringExtra("type").equalsIgnoreCase("edit")){
            // Edit mode: the picture and its products come from the server, and setBasicBitmap
            // runs later inside the image callback instead of below.
            getUploadSetEditInfo("https://www.app-host.example/android/json/v10/edit-set?userId=" + user_id + "&id=" + getIntent().getStringExtra("lookId"));
        } else{
            Log.e("upload_set_p2", "Bitmap N/A");
        }

        // Skipped in edit mode and when the file could not be opened, since origBitmap is still
        // null then.
        if (origBitmap!=null) setBasicBitmap();

    }

    /**
     * Scales origBitmap into alteredBitmap and sizes imgSet to exactly that bitmap. With scale
     * type CENTER and a view the size of the bitmap, view pixels map one to one onto bitmap
     * pixels, which lets tap positions be drawn directly onto copies of alteredBitmap later.
     */
    private void setBasicBitmap() {
        selectedBitmap = origBitmap;
        System.out.println("======check_btmap=======================>" + origBitmap);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screen_height = displayMetrics.heightPixels;
        screen_width = displayMetrics.widthPixels;

        // initcanvas needs screen_width and selectedBitmap, both set just above.
        initcanvas();

        RectF dst = new RectF(0, 0, nImgWidth, nImgHeight);
        // A null source rect draws the whole bitmap, stretched into dst.
        canvas.drawBitmap(origBitmap, null, dst, null);

        imgSet.requestLayout();
        // The new size is written into the existing layout params and takes effect at the layout
        // pass that the requestLayout call schedules.
        imgSet.getLayoutParams().height = nImgHeight;
        imgSet.getLayoutParams().width = nImgWidth;
        imgSet.setScaleType(ImageView.ScaleType.CENTER);

        imgSet.setImageBitmap(alteredBitmap);
        // Mutable copy of the scaled picture without dots, used by getToolTipLook.
        bitcopy = alteredBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Log.e("Height-Weight", "Height-canvas-->" + canvas.getHeight() + "Width-canvas-->" + canvas.getWidth() +
                "Height-image-->" + imgSet.getHeight() + "Width-image-->" + imgSet.getWidth());
    }

    /**
     * Draws each dot in hash onto a fresh copy of alteredBitmap: a radius-20 disc in the dot's
     * colour with its number in black text, plus a dashed radius-25 ring in the primary colour
     * when the dot has saved details. The result also stays in bitdot.
     */
    private Bitmap getUpdatedImageView() {

        bitdot = alteredBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvasnew = new Canvas(bitdot);
        Paint paintnew;
        for (String key : hash.keySet()) {
            final DrawBallView drawcircle = hash.get(key);
            paintnew = new Paint();
            paintnew.setAntiAlias(true);
            paintnew.setColor(drawcircle.getBallColor());
            /*
                PAINT TEXT
             */
            Paint paint = new Paint();
            paint.setTextSize(25);
            paint.setAntiAlias(true);
            paint.setColor(Color.BLACK);
            paint.setTextAlign(Paint.Align.CENTER);

            Log.e("xy", "x---->" + drawcircle.getCurrX() + "--y--->" + drawcircle.getCurrY());

            canvasnew.drawCircle(drawcircle.getCurrX(), drawcircle.getCurrY(), 20, paintnew);
            Rect textbounds = new Rect();
            paint.getTextBounds(drawcircle.getStrText(), 0, drawcircle.getStrText().length(), textbounds);
            paintnew.setAntiAlias(true);
            // Align.CENTER centres the label horizontally on the dot, and the +7 lowers the
            // baseline so 25 px digits sit about mid-disc.
            canvasnew.drawText(drawcircle.getStrText(), drawcircle.getCurrX(), drawcircle.getCurrY() + 7, paint);
            if (drawcircle.isAlreadyupload()) {
                Paint dash = new Paint();
                dash.setStrokeWidth(5);
                // Dash pattern of 5 px on and 5 px off, with a 5 px stroke.
                dash.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));
                dash.setColor(getResources().getColor(R.color.colorPrimary));
                dash.setStyle(Paint.Style.STROKE);
                canvasnew.drawCircle(drawcircle.getCurrX(), drawcircle.getCurrY(), 25, dash);
            }

        }
        return bitdot;
    }

    /**
     * Renders the same dots as getUpdatedImageView onto another copy of alteredBitmap and adds,
     * for each dot, a white rounded box with a small triangle pointing at the dot, holding the
     * product name and the symbol-plus-price text. The box hangs below the dot, or sits above it
     * near the bottom edge. It reads getStrName and getSymbolPrice, so every dot needs saved
     * details, which the next button checks before calling it.
     */
    private Bitmap getToolTipLook2() {
        bitinfo = alteredBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvasnewtolip = new Canvas(bitinfo);
        Paint paintnew;

        for (final String key : hash.keySet()) {
            final DrawBallView drawcircle = hash.get(key);
            paintnew = new Paint();
            paintnew.setAntiAlias(true);
            paintnew.setColor(drawcircle.getBallColor());
            /*
                PAINT TEXT
             */
            Paint paint = new Paint();
            paint.setTextSize(25);
            paint.setAntiAlias(true);
            paint.setColor(Color.BLACK);
            paint.setTextAlign(Paint.Align.CENTER);


            canvasnewtolip.drawCircle(drawcircle.getCurrX(), drawcircle.getCurrY(), 20, paintnew);
            Rect textbounds = new Rect();
            paint.getTextBounds(drawcircle.getStrText(), 0, drawcircle.getStrText().length(), textbounds);
            paintnew.setAntiAlias(true);
            canvasnewtolip.drawText(drawcircle.getStrText(), drawcircle.getCurrX(), drawcircle.getCurrY() + 7, paint);
            if (drawcircle.isAlreadyupload()) {
                Paint dash = new Paint();
                dash.setStrokeWidth(5);
                dash.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));
                dash.setColor(getResources().getColor(R.color.colorPrimary));
                dash.setStyle(Paint.Style.STROKE);
                canvasnewtolip.drawCircle(drawcircle.getCurrX(), drawcircle.getCurrY(), 25, dash);
            }
            Paint paintForTitle = new Paint();
            paintForTitle.setTextSize(25);
            paintForTitle.setAntiAlias(true);
            paintForTitle.setColor(Color.BLACK);
            paintForTitle.setTextAlign(Paint.Align.CENTER);
            Rect bounds2 = new Rect();
            String itemName = drawcircle.getStrName();
            paintForTitle.getTextBounds(itemName, 0, itemName.length(), bounds2);

            TextPaint paintForPrice = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            paintForPrice.setTextSize(20);
            paintForPrice.setColor(getResources().getColor(R.color.colorAccent));
            paintForPrice.setTextAlign(Paint.Align.CENTER);
            Rect bounds = new Rect();
            String symbolPrice = drawcircle.getSymbolPrice();

            paintForPrice.getTextBounds(symbolPrice, 0, symbolPrice.length(), bounds);

            Paint tooltipBoxPaint = new Paint();
            tooltipBoxPaint.setAntiAlias(true);
            tooltipBoxPaint.setColor(Color.WHITE);
            // The box width follows whichever text has more characters, not whichever measures
            // wider, and a tie goes to the name. Example: a five-character name and a
            // six-character price size the box by the price bounds.
            int boxWidth = !(symbolPrice.length() > itemName.length()) ? bounds2.width() : bounds.width();

            // Example for a dot at (300, 200) with a 120 px wide, 18 px high name and a 15 px high
            // price: rectLeft = 300 - 60 - 10 = 230, width 140 so the right edge is at 370, bottom
            // 292, height 18 + 15 + 22 = 55, top 237.
            int rectLeft = (int) drawcircle.getCurrX() - (boxWidth / 2) - 10; // Represents LEFT X axis of RECT
            int rectBottom = (int) drawcircle.getCurrY() + 92; // Represents BOTTOM Y axis of RECT
            int rectWidth = boxWidth + 20; // Represents WIDTH of RECT expand equally from center towards the left and right 10px
            int yPlusOffset = bounds2.height() + bounds.height() + 22; // Represents HEIGHT of RECT based of circumstances
            int rectTop = rectBottom - yPlusOffset; // Represents TOP Y axis of RECT

            int textHorizontalCenter = (int) drawcircle.getCurrX(); // Represents Text X center
            // With width 30 the triangle's apex sits at currY + 15 and its base at currY + 45; the
            // name and price baselines follow at currY + 60 and currY + 85.
            int triCenterY = (int) drawcircle.getCurrY() + 30;
            int textYFirst = (int) drawcircle.getCurrY() + 60;
            int textYSecond = (int) drawcircle.getCurrY() + 85;

            Log.e("getToolTipLook2", "getToolTipLook2 CurrX=" + drawcircle.getCurrX() + ", CurY=" + drawcircle.getCurrY());
            Log.e("getToolTipLook2", "getToolTipLook2 bounds2 left=" + bounds2.left + ", top=" + bounds2.top + ", w=" + bounds2.width() + ", h=" + bounds2.height());

            // Flip the tooltip above the dot when it would reach the bottom of the image
            boolean overflowsBottom = rectBottom > bitinfo.getHeight() - 100;
            // Flipped example for a dot at y = 500 with the same 18 and 15 px text: rectBottom =
            // 408 and rectTop = 408 + 55 = 463, so the two values span 408 to 463 with rectTop the
            // larger one. The baselines 432 and 452 fall in that span, and the downward triangle
            // centred at 470 runs from 455 to 485.
            if (overflowsBottom) {
                rectBottom = (int) drawcircle.getCurrY() - 92;
                rectTop =  rectBottom + bounds2.height() + bounds.height() + 22;
                drawTriangleInverse(canvasnewtolip, tooltipBoxPaint, textHorizontalCenter, ((int) drawcircle.getCurrY()) - 30, 30);
                textYFirst =  (int) drawcircle.getCurrY() - 68;
                textYSecond = (int) drawcircle.getCurrY() - 48;

            } else {
                drawTriangle(canvasnewtolip, tooltipBoxPaint, textHorizontalCenter, triCenterY, 30);
            }

            float centerOrLeftText = textHorizontalCenter;
            // Keeps the box at least 10 px from the left edge and left-aligns both texts at x =
            // 15, 5 px inside it. Example: a dot at x = 40 with a 120 px text gives rectLeft = 40
            // - 60 - 10 = -30, clamped to 10.
            if (rectLeft < 10) {
                rectLeft = 10;
                centerOrLeftText = 15;
                paintForTitle.setTextAlign(Paint.Align.LEFT);
                paintForPrice.setTextAlign(Paint.Align.LEFT);
            }
            Log.e("getToolTipLook2", "getToolTipLook2 rectX=" + rectLeft + ", rectY=" + rectBottom + ", rectW=" + (rectLeft + rectWidth) + ", rectH=" + rectTop);
            // Corner radius of 5 px on both axes.
            canvasnewtolip.drawRoundRect(new RectF(rectLeft, rectTop, rectLeft + rectWidth, rectBottom), 5, 5, tooltipBoxPaint);
            canvasnewtolip.drawText(itemName, centerOrLeftText, textYFirst, paintForTitle);
            canvasnewtolip.drawText(symbolPrice, centerOrLeftText, textYSecond, paintForPrice);
        }


        return bitinfo;
    }

    /**
     * Fills an upward-pointing isosceles triangle inside the width-by-width square centred on (x,
     * y). Example: (300, 230) with width 30 gives apex (300, 215) and base corners (285, 245) and
     * (315, 245).
     */
    public void drawTriangle(Canvas canvas, Paint paint, int x, int y, int width) {
        int halfWidth = width / 2;

        Path path = new Path();
        path.moveTo(x, y - halfWidth); // Top
        path.lineTo(x - halfWidth, y + halfWidth); // Bottom left
        path.lineTo(x + halfWidth, y + halfWidth); // Bottom right
        path.lineTo(x, y - halfWidth); // Back to Top
        path.close();

        canvas.drawPath(path, paint);
    }

    /**
     * Mirror image of drawTriangle pointing down: apex at y + width/2, base at y - width/2.
     */
    public void drawTriangleInverse(Canvas canvas, Paint paint, int x, int y, int width) {
        int halfWidth = width / 2;
        Path path = new Path();
        path.moveTo(x, y + halfWidth); // Bottom
        path.lineTo(x - halfWidth, y - halfWidth); // Top Left
        path.lineTo(x + halfWidth, y - halfWidth); // Top right
        path.lineTo(x, y + halfWidth); // Back to Bottom
        path.close();

        canvas.drawPath(path, paint);
    }


    /**
     * Touch handler attached to every dot view. It acts only when exactly five dots exist, the
     * count at which imgSet's click listener stops reacting, and opens the dialog when the event
     * coordinates are within 35 px on both axes of the dot's stored centre.
     */
    View.OnTouchListener MyOnTouchListener = new View.OnTouchListener() {

        public boolean onTouch(View view, MotionEvent event) {
            if (nCount == 5) {
                DrawBallView drawcircle = (DrawBallView) view;
                if (drawcircle.getCurrY() + 35 >= event.getY() && drawcircle.getCurrY() - 35 <= event.getY() && drawcircle.getCurrX() + 35 >= event.getX() && drawcircle.getCurrX() - 35 <= event.getX()) {
                    createdialog(drawcircle.getCurrX(), drawcircle.getCurrY(), drawcircle);
                }
            }
            return false;
        }
    };


    /**
     * Renders bitcopy, the scaled picture without dots, through a wrapping RelativeLayout and
     * returns the result as JPEG bytes at quality 70.
     */
    private byte[] getToolTipLook() {

        RelativeLayout rl = new RelativeLayout(this);
        rl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView imageView = new ImageView(this);

        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setImageBitmap(bitcopy);
        rl.addView(imageView);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout
                .LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = 150;
        params.topMargin = 150;
        Bitmap bitmap = viewToBitmap(rl);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
        return stream.toByteArray();
    }


    /**
     * Draws a view that may never have been attached into a new ARGB_8888 bitmap. An unmeasured
     * view is measured with UNSPECIFIED specs so it takes its own preferred size, then laid out at
     * the origin and drawn. Bitmap.createBitmap throws if that size is zero in either direction.
     */
    Bitmap viewToBitmap(View view) {
        if (view.getMeasuredHeight() <= 0) {
            int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(measureSpec, measureSpec);
        }
        Bitmap bmp = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.draw(canvas);
        return bmp;
    }


    /**
     * Computes the display size of selectedBitmap and creates the blank alteredBitmap with its
     * canvas. Both dimensions are compared against screen_width, so the picture is fitted into a
     * screen_width square and may be scaled up. With screen_width 1080: 2000x1000 gives ratio
     * min(0.54, 1.08) = 0.54 and 1080x540; 1000x2000 gives 540x1080; 500x500 gives ratio 2.16 and
     * 1080x1080.
     */
    void initcanvas() {
        float ratio = Math.min((float) screen_width / selectedBitmap.getWidth(), (float) screen_width / selectedBitmap.getHeight());
        nImgWidth = Math.round(ratio * selectedBitmap.getWidth());
        nImgHeight = Math.round(ratio * selectedBitmap.getHeight());
        // Uses the source bitmap's config so the scaled copy keeps the same pixel format.
        alteredBitmap = Bitmap.createBitmap(nImgWidth, nImgHeight, selectedBitmap.getConfig());
        canvas = new Canvas(alteredBitmap);
        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(new DashPathEffect(new float[]{15, 15}, 0));
    }

    /**
     * Draws text so its measured bounds are centred horizontally on the canvas; the y passed is
     * the baseline, placed half the text height above the vertical centre.
     */
    public static void drawText(Canvas canvas, Paint paint, String text) {
        Rect textBounds = new Rect();
        // cacluate the rect the text occupy which we display it in canvas.
        paint.getTextBounds(text, 0, text.length(), textBounds);
        // display text in x, y position on canvas.
        canvas.drawText(text, canvas.getWidth() / 2 - textBounds.width() / 2, canvas.getHeight() / 2 - textBounds.height() / 2, paint);
    }


    @Override
    public void imageCaptured(Bitmap bitmap) {

    }

    @Override
    public void imageFacbook(String link, String caption) {
        LookLayerGeneric l = new LookLayerGeneric();
        l.setType("image");
        l.setLink(link);
        l.setImage(link);
        l.setOrginalImage(link);
        l.setProducttype("RalvatoImg");
        // Collapses the sliding panel if it is expanded.
        if (sliding_layout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }

    @Override
    public void onTipDismissed(View view, int anchorViewId, boolean byUser, ToolTip tip) {

    }

    /**
     * Opens the product dialog for one dot, unless another dialog is open or the dot was deleted.
     * The dot's position is fixed as percentages of imgSet when the dialog opens, the fields are
     * prefilled for a dot that already has details, and a new currency request is sent. Done
     * validates the input and writes into jsonArray; delete removes the entry and renumbers.
     */
    public void createdialog(final float currX, final float currY, final DrawBallView drawcircle) {


        if (!AlreadyDialogOpen) {
            if (!drawcircle.isDeleted) {
                AlreadyDialogOpen = true;

                dialog = new Dialog(context);
                dialog.setContentView(R.layout.uploadset_productinfo);
                dialog.setCanceledOnTouchOutside(true);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        AlreadyDialogOpen = false;
                    }
                });

                // Position as a percentage of imgSet's size, which equals the scaled bitmap size.
                // Example: a dot at (270, 135) on a 1080x540 view gives left 25.0 and top 25.0.
                final float xPercent = currX / imgSet.getWidth() * 100;
                final float yPercent = currY / imgSet.getHeight() * 100;

                final EditText edt_title = (EditText) dialog.findViewById(R.id.edt_title);
                final EditText edt_price = (EditText) dialog.findViewById(R.id.edt_price);
                // Limits the price to two digits after the decimal point.
                edt_price.setFilters(new InputFilter[]{new DecimalFilter()});
                final EditText edt_product = (EditText) dialog.findViewById(R.id.edt_product);
                final TextView tv_pro_id = (TextView) dialog.findViewById(R.id.tv_pro_id);
                tv_pro_id.setText(drawcircle.getStrText());
                final ImageView ic_close = (ImageView) dialog.findViewById(R.id.ic_close);
                final TextView tv_spinner = (TextView) dialog.findViewById(R.id.spinner);

                final ImageView img_delete = (ImageView) dialog.findViewById(R.id.img_delete);
                edt_title.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                edt_product.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                // Each dialog starts from USD; an already described dot overrides this below with
                // its saved currency.
                strMoney = "$";
                strCode = "USD";
                tv_spinner.setText("USD");




                /*
                * IF IMAGE ALREADY EDITED */

                if (drawcircle.isAlreadyupload()) {
                    // Finds the jsonArray entry whose dotted value equals the dot's label and
                    // copies its product into the fields. Every entry is written with one product,
                    // so the inner loop sets the fields once.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            JSONObject jsobj = jsonArray.getJSONObject(i);

                            if (jsobj.getString("dotted").equalsIgnoreCase(drawcircle.getStrText())) {

                                JSONArray jsprds = jsobj.getJSONArray("prds");
                                for (int j = 0; j < jsprds.length(); j++) {
                                    JSONObject jsobjinner = jsprds.getJSONObject(j);
                                    edt_title.setText(jsobjinner.getString("name"));
                                    edt_price.setText(jsobjinner.getString("price"));
                                    edt_product.setText(jsobjinner.getString("url"));
                                    tv_spinner.setText(jsobjinner.getString("code"));
                                    strMoney = jsobjinner.getString("symbol");
                                    strCode = jsobjinner.getString("code");

                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }


                // Removes this dot's entry and lowers the dotted number of each higher entry by
                // one, matching what deleteandupdateview does to the dot keys and labels. Example:
                // entries 1, 2, 3 with dot 2 deleted leave two entries, the old 3 now numbered 2.
                img_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        for (int i = 0; i < jsonArray.length(); i++) {
                            try {
                                JSONObject jsobj = jsonArray.getJSONObject(i);
                                if (jsobj.getString("dotted").equalsIgnoreCase(drawcircle.getStrText())) {
                                    // After remove the next entry slides into index i, so i is
                                    // stepped back to look at it.
                                    jsonArray.remove(i);
                                    i--;
                                } else {
                                    // The lowered value is stored as a number; getString still
                                    // reads it back as text such as 2.
                                    if (Integer.parseInt(jsobj.getString("dotted")) > Integer.parseInt(drawcircle.getStrText()))
                                        jsobj.put("dotted", (Integer.parseInt(jsobj.getString("dotted")) - 1));
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }


                        // The view stays in rootLayout; setting isDeleted makes createdialog
                        // ignore it from now on.
                        deleteandupdateview(drawcircle);
                        drawcircle.isDeleted = true;
                        drawcircle.invalidate();
                        dialog.dismiss();
                    }
                });

                ic_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });


                tv_spinner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // currencyList is filled by the request below. If that request has not
                        // answered yet, or has failed, the currency dialog opens empty.
                        saveDialog(tv_spinner, currencyList);
                    }
                });


                // The currency list is requested again every time a dialog opens, and the result
                // replaces currencyList.
                JsonArrayRequest currencyRequest = new JsonArrayRequest(Request.Method.GET, "https://cdn.app-host.example/live-catdata/currency.json", null, new Response.Listener<JSONArray>() {
                    // Parses the array with Gson into currency objects; a parse failure is only
                    // logged and leaves the previous currencyList in place.
                    @Override
                    public void onResponse(JSONArray jobj) {
                        System.out.println("----------internal share response-------" + jobj.toString());
                        try {
                            final GsonBuilder builder = new GsonBuilder();
                            builder.serializeNulls();
                            final Gson gson = builder.create();
                            Type collectionType = new TypeToken<List<Upload_set_currency_pojo>>() {
                            }.getType();
                            currencyList = gson.fromJson(jobj.toString(), collectionType);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        // A failed currency request shows an alert on top of the open product
                        // dialog.
                        Alert("Server Error", "Please try again later");
                    }
                }) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        HashMap<String, String> header = new HashMap<>();
                        header.put("Content-Type", "application/x-www-form-urlencoded");
                        header.put("appVersion", "1.1.96");
                        header.put("apptype","android");
                        return header;
                    }
                };
                // 30 s timeout per attempt with Volley's default retry count and backoff
                // multiplier.
                currencyRequest.setRetryPolicy(new DefaultRetryPolicy(
                        30000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                AppController.getInstance().addToRequestQueue(currencyRequest);


                Button btn_done = (Button) dialog.findViewById(R.id.btn_done);
                // Checks title, then price, then URL, and shows an alert for the first one that
                // fails; the URL must also match the web-URL pattern after trimming. A dot without
                // details gets a new jsonArray entry, and a dot with details has its matching
                // entry updated. The dialog closes only once an entry was written.
                btn_done.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (!edt_title.getText().toString().equalsIgnoreCase("") && !edt_title.getText().toString().equalsIgnoreCase(null) && edt_title.getText().toString().length() > 0) {
                            if (!edt_price.getText().toString().equalsIgnoreCase("") && !edt_price.getText().toString().equalsIgnoreCase(null) && edt_price.getText().toString().length() > 0) {
                                if (!edt_product.getText().toString().equalsIgnoreCase("") && !edt_product.getText().toString().equalsIgnoreCase(null) && edt_product.getText().toString().length() > 0 && isValidUrl(edt_product.getText().toString().trim())) {

                                    if (!drawcircle.isAlreadyupload()) {
                                        // Marked before the entry is built, so the dot counts as
                                        // described for the next button and gets
                                        // getUpdatedImageView's dashed ring.
                                        drawcircle.setAlreadyupload(true);
                                        try {

                                            JSONObject jsobj = new JSONObject();
                                            jsobj.put("dotted", drawcircle.getStrText());
                                            // left and top are stored as text, such as 25.0.
                                            jsobj.put("left", "" + xPercent);
                                            jsobj.put("top", "" + yPercent);

                                            JSONArray jsarray = new JSONArray();
                                            JSONObject jsobjinner = new JSONObject();
                                            // New tags take the dot's product id, which
                                            // setProductDetail fills for dots loaded in edit mode.
                                            jsobjinner.put("id", drawcircle.getPrdtId());
                                            drawcircle.setStrName(edt_title.getText().toString());
                                            drawcircle.setStrPrice(edt_price.getText().toString());
                                            drawcircle.setSymbol(strMoney);
                                            jsobjinner.put("name", edt_title.getText().toString());
                                            jsobjinner.put("price", edt_price.getText().toString());
                                            jsobjinner.put("producttype", "upload_looks");
                                            jsobjinner.put("symbol", strMoney);
                                            jsobjinner.put("code", strCode);
                                            jsobjinner.put("url", edt_product.getText().toString());
                                            jsarray.put(jsobjinner);
                                            jsobj.put("prds", jsarray);

                                            jsonArray.put(jsobj);
                                            drawcircle.invalidate();
                                            dialog.dismiss();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } else {

                                        // Update path for an already described dot: the matching
                                        // product gets the new name, price, currency and URL, its
                                        // id is cleared, producttype is changed to a different
                                        // fixed value, and left and top are written onto the
                                        // product object while the outer entry's left and top stay
                                        // as they were.
                                        if (drawcircle.isAlreadyupload()) {

                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                try {
                                                    JSONObject jsobj = jsonArray.getJSONObject(i);

                                                    if (jsobj.getString("dotted").equalsIgnoreCase(drawcircle.getStrText())) {

                                                        JSONArray jsprds = jsobj.getJSONArray("prds");
                                                        for (int j = 0; j < jsprds.length(); j++) {
                                                            JSONObject jsobjinner = jsprds.getJSONObject(j);
                                                            jsobjinner.put("id", "");
                                                            jsobjinner.put("left", "" + xPercent);
                                                            jsobjinner.put("name", edt_title.getText().toString());
                                                            jsobjinner.put("price", edt_price.getText().toString());
                                                            jsobjinner.put("producttype", "Ralvato");
                                                            jsobjinner.put("top", "" + yPercent);
                                                            jsobjinner.put("code", strCode);
                                                            jsobjinner.put("symbol", strMoney);
                                                            jsobjinner.put("url", edt_product.getText().toString());
                                                            drawcircle.setStrName(edt_title.getText().toString());
                                                            drawcircle.setStrPrice(edt_price.getText().toString());
                                                            drawcircle.setSymbol(strMoney);
                                                            drawcircle.invalidate();
                                                            dialog.dismiss();
                                                        }
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                        }
                                    }


                                } else {
                                    Alert("", "Please enter the product or affiliate url");
                                }


                            } else {
                                Alert("", "Please enter the product price");
                            }


                        } else {
                            Alert("", "Please enter the product title");
                        }

                    }
                });
                dialog.show();
            }
        }
    }


    /**
     * Renumbers the remaining dots after drawcircle is deleted, so labels and keys that were 1..n
     * become 1..n-1. Each higher dot's label is lowered by one, the deleted key is dropped, and
     * then higher keys are shifted down in ascending order. nCount and isDetailedFilled are
     * recomputed. Example: dots 1, 2, 3, 4 with 2 deleted end as keys 1, 2, 3 with labels 1, 2, 3.
     */
    private void deleteandupdateview(DrawBallView drawcircle) {

        for (String key : hash.keySet()) {
            // Keys and labels are compared as numbers. The label of each dot above the deleted one
            // is lowered, and the deleted dot's own entry is staged in hashnew for removal after
            // the loop.
            if (Integer.parseInt(drawcircle.getStrText()) < Integer.parseInt(key)) {

                DrawBallView drawcircle_inner = hash.get(key);
                drawcircle_inner.setStrText("" + (Integer.parseInt(drawcircle_inner.getStrText()) - 1));

                drawcircle_inner.invalidate();
            } else if (Integer.parseInt(drawcircle.getStrText()) == Integer.parseInt(key)) {
                DrawBallView drawcircle_inner = hash.get(key);
                hashnew.put(key, drawcircle_inner);
            }
        }
        // Removing in a separate loop keeps hash unchanged while its key set is being iterated.
        for (String key : hashnew.keySet()) {
            hash.remove(key);
        }

        // The keys are copied and sorted so hash can be rewritten while the loop walks the copy.
        hashtemp.putAll(hash);
        Object[] listkey = hashtemp.keySet().toArray();
        // Keys sort as strings, which matches numeric order while every number is a single digit.
        Arrays.sort(listkey);
        for (Object key : listkey) {
            // Ascending order matters: moving key 3 to 2 frees key 3 before key 4 moves into it,
            // whereas going downward would overwrite 3 with 4 first.
            if (Integer.parseInt(drawcircle.getStrText()) < Integer.parseInt((String) key)) {
                DrawBallView drawcircleNew = hash.get(key);
                hash.remove(key);

                hash.put("" + (Integer.parseInt((String) key) - 1), drawcircleNew);
            }
        }

        // With contiguous keys the next new dot gets number size + 1.
        nCount = hash.size();
        if (hash.size() > 0) {
            for (String key : hash.keySet()) {
                final DrawBallView drawcircle_size = hash.get(key);
                if (drawcircle_size.isAlreadyupload()) {
                    isDetailedFilled = true;
                } else {
                    isDetailedFilled = false;
                    break;
                }
            }
        } else {
            // No dots left: nothing remains to describe, so the next button may proceed and
            // isTagExist becomes false.
            isTagCreated = false;
            isDetailedFilled = true;
        }
        hashnew.clear();
        hashtemp.clear();
    }

    /**
     * Shows a one-button message dialog whose OK only dismisses it.
     */
    private void Alert(String title, String alert) {
        final PkDialog mDialog = new PkDialog(Upload_set_part2.this);
        mDialog.setDialogTitle(title);
        mDialog.setDialogMessage(alert);
        mDialog.setPositiveButton(getResources().getString(R.string.action_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }


    private Paint createPaint() {
        Paint pt = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Vertical gradient from sky blue at y = 0 to green at y = 600, clamped to the end colours
        // outside that range.
        pt.setShader(new LinearGradient(0, 0, 0, 600, getResources().getColor(R.color.sky_blue_color_picker), getResources().getColor(R.color.green_color_picker), Shader.TileMode.CLAMP));
        pt.setStyle(Paint.Style.FILL);
        return pt;
    }

    @Override
    public void onClickUploadButton(ToolTip toolTip) {
        // Dismisses the tooltip anchored on this tip's anchor view.
        mToolTipsManager.findAndDismiss(toolTip.getAnchorView());
    }

    /**
     * Shows the currency picker. The list is copied into a new ArrayList for the adapter; when it
     * is null or empty the dialog shows with no adapter and so no rows. Choosing a currency sets
     * the activity-wide strMoney and strCode, which the product dialog's done button then saves.
     */
    void saveDialog(final TextView tv_spinner, List<Upload_set_currency_pojo> currencyList) {
        final Dialog currencyDialog = new Dialog(context);
        currencyDialog.setContentView(R.layout.upload_setloadcurrency);
        currencyDialog.setCancelable(true);
        currencyDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        currencyDialog.getWindow().setGravity(Gravity.CENTER);

        RecyclerView rlay_currency = (RecyclerView) currencyDialog.findViewById(R.id.rlay_currency);
        ImageView img_cancel = (ImageView) currencyDialog.findViewById(R.id.img_cancel);
        List<Upload_set_currency_pojo> currencyItems = new ArrayList<>();


        img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currencyDialog.dismiss();
            }
        });

        rlay_currency.setLayoutManager(new LinearLayoutManager(context));
        rlay_currency.setHasFixedSize(true);

        if (!(currencyList == null) && !(currencyList.isEmpty())) {
            currencyItems.addAll(currencyList);
            Upload_setCurrencyAdapter upload_setCurrencyAdapter = new Upload_setCurrencyAdapter(context, currencyItems, new Upload_setCurrencyAdapter.onClickListenerItem() {
                @Override
                public void onClickItem(Upload_set_currency_pojo upload_set_currency_pojo) {
                    strMoney = upload_set_currency_pojo.getSymbol();
                    strCode = upload_set_currency_pojo.getCode();
                    tv_spinner.setText(upload_set_currency_pojo.getCode());
                    currencyDialog.dismiss();
                }
            });

            rlay_currency.setAdapter(upload_setCurrencyAdapter);

        }

        currencyDialog.show();

    }

    /**
     * Loads an existing set for editing. On status 1 the Result object is kept in jsobjtemp and
     * its image is loaded with Glide; once the image is ready the picture is scaled and each
     * product becomes a described dot. The loader stays up until the image arrives or a step
     * fails.
     */
    private void getUploadSetEditInfo(String strUrl) {
        loader.show(false);
        StringRequest strReq = new StringRequest(Request.Method.GET, strUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("----------response-------" + response);


                try {
                    final JSONObject jobjres = new JSONObject(response);
                    if (jobjres.getString("status").equalsIgnoreCase("1")) {
                        jsobjtemp = jobjres.getJSONObject("Result");
                        Glide.with(Upload_set_part2.this)
                                .load(jsobjtemp.getString("image"))
                                .asBitmap()
                                .into(new SimpleTarget<Bitmap>(){
                                    @Override
                                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                        // The downloaded bitmap replaces origBitmap, and a
                                        // full-quality JPEG copy is kept in byteArray, as in the
                                        // temp-file path.
                                        origBitmap = resource;
                                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                        origBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                                        byteArray = stream.toByteArray();
                                        if (origBitmap!=null) {
                                            // setBasicBitmap runs before the products are placed,
                                            // because dot positions are computed from the nImgWidth
                                            // and nImgHeight it sets.
                                            setBasicBitmap();
                                            try {
                                                JSONArray itemarray = jsobjtemp.getJSONArray("products");
                                                // Any product means the set already has tags.
                                                if (itemarray.length()>0) isTagCreated = true;
                                                for (int i=0; i< itemarray.length(); i++){
                                                    JSONObject itemobj = itemarray.getJSONObject(i);
                                                    // Stored percentages become pixels of the scaled
                                                    // image. Example: drag_left 25 on a 1080 px wide
                                                    // image gives 270; drag_top 50 on a 540 px high
                                                    // image gives 270, and the dot is then drawn 50 px
                                                    // lower at 320.
                                                    float circX = (Float.parseFloat(itemobj.getString("drag_left")) * nImgWidth) / 100;
                                                    float circY = (Float.parseFloat(itemobj.getString("drag_top")) * nImgHeight) / 100;
                                                    Log.e("Axis", "----------Pre sendPublish jsonArray-------" + "currX" + itemobj.getString("drag_left") + "--->currY--->" + itemobj.getString("drag_top"));

                                                    nCount++;

                                                    DrawBallView drawcircle = new DrawBallView(context);
                                                            /* Following 2 lines set the width and height of custom view */
                                                    drawcircle.setMinimumWidth(100);
                                                    drawcircle.setMinimumHeight(300);
                                                            /* Set the x,y position of the "View" */
                                                    drawcircle.setCurrX(circX);
                                                    // The extra 50 px applies only to the dot's drawn
                                                    // position; setProductDetail records the server
                                                    // percentages unchanged.
                                                    drawcircle.setCurrY(circY + 50);
                                                    drawcircle.setEdit(true);
                                                    drawcircle.setStrKey("" + nCount);
                                                    drawcircle.setStrText("" + nCount);
                                                    drawcircle.setOnTouchListener(MyOnTouchListener);
                                                    hashnew.put("" + nCount, drawcircle);
                                                    // Writes the product into jsonArray and marks the
                                                    // dot described before it is shown.
                                                    setProductDetail(Float.parseFloat(itemobj.getString("drag_left")),Float.parseFloat(itemobj.getString("drag_top")),drawcircle,itemobj);

                                                    rootLayout.addView(drawcircle);
                                                    drawcircle.bringToFront();
                                                    // Moves the single staged dot into hash on each
                                                    // pass.
                                                    for (String key : hashnew.keySet()) {
                                                        DrawBallView drawcircleCal = hashnew.get(key);
                                                        hash.put(key, drawcircleCal);
                                                        hashnew.remove(key);
                                                    }

                                                }

                                            } catch (Exception e){
                                                e.printStackTrace();
                                            }
                                        }
                                        // The loader shown by getUploadSetEditInfo is dismissed
                                        // here once the image arrives, or on any failure.
                                        loader.dismiss();
                                    }

                                    @Override
                                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                        // Dismisses the loader without setting a picture.
                                        loader.dismiss();
                                    }
                                });
                    } else {
                        // Any status other than 1 just dismisses the loader.
                        loader.dismiss();
                    }
                } catch (JSONException e) {
                    loader.dismiss();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loader.dismiss();
                error.printStackTrace();
            }
        });
        System.out.println("----------internal share sav call-------" + strUrl);
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Builds a jsonArray entry for a server product in the same shape the done button writes, and
     * copies name, price, id and symbol onto the dot. left and top hold posX and posY as given,
     * which are the server percentages.
     */
    private void setProductDetail(float posX, float posY, DrawBallView drawcircle_inner,JSONObject itemobj) {
        drawcircle_inner.setAlreadyupload(true);
        try {

            JSONObject jsobj = new JSONObject();
            jsobj.put("dotted", drawcircle_inner.getStrText());
            jsobj.put("left", "" + posX);
            jsobj.put("top", "" + posY);

            JSONArray jsarray = new JSONArray();
            JSONObject jsobjinner = new JSONObject();
            jsobjinner.put("id", itemobj.getString("productid"));
            drawcircle_inner.setStrName(itemobj.getString("name"));
            drawcircle_inner.setStrPrice(itemobj.getString("price"));
            drawcircle_inner.setPrdtId(itemobj.getString("productid"));
            drawcircle_inner.setSymbol(itemobj.getString("symbol"));
            jsobjinner.put("name", itemobj.getString("name"));
            jsobjinner.put("price", itemobj.getString("price"));
            jsobjinner.put("producttype", "upload_looks");
            jsobjinner.put("symbol", itemobj.getString("symbol"));
            jsobjinner.put("code", itemobj.getString("code"));
            jsobjinner.put("url", itemobj.getString("url"));
            jsarray.put(jsobjinner);
            jsobj.put("prds", jsarray);

            jsonArray.put(jsobj);
            drawcircle_inner.invalidate();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
