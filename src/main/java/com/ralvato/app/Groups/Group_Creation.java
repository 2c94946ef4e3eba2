/*
 * Runs the screen where a user creates a group or updates one, collecting a title, description,
 * optional logo and tags, and posting them with Volley. Popular tags are fetched at start, merged
 * with the group's existing tags from the intent, and drawn as a toggle row whose last entry, "Add
 * +", opens Search_AddTag. Tags picked there come back through the static pickedTags list, which
 * onResume folds in. The logo comes from camera or gallery, passes through UCrop and ends as JPEG
 * bytes in byteArray. Submit fills the shared JSONObject obj and calls volleymultipart or
 * volleymultipartEdit, chosen by strType and byteArray.
 */
package com.ralvato.app.Groups;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.Community_New.TagCategoryPojo;
import com.ralvato.app.R;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.fragment.MyFragmentContainer;
import com.ralvato.app.utils.ConnectionDetector;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.volley.VolleyMultipartRequest;
import com.ralvato.app.widgets.LoadingView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.util.BitmapLoadUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Group_Creation extends AppCompatActivity {

    /**
     * Log tag for the tag-list request and the tag merge.
     */
    private final String TAG = getClass().getSimpleName();
    /**
     * Request codes that onRequestPermissionsResult switches on: the camera code asks for two
     * permissions, the gallery code for one.
     */
    private final int PERMISSION_CAMERA_REQUEST_CODE = 230;
    private final int PERMISSION_GALLERY_REQUEST_CODE = 235;
    /**
     * Request codes passed to startActivityForResult. onActivityResult tells camera and gallery
     * results apart with them and with UCrop.REQUEST_CROP for the crop result.
     */
    private static int CAMERA_REQUEST_FLAG = 1021;
    private static int GALLERY_REQUEST_FLAG = 891;
    /**
     * myDirectoryNameStr is the child name under the public Pictures directory used for
     * myImageRoot. myNameStr is the timestamp that names the pre-Lollipop camera file. imagePath
     * is the camera output path read back after capture. encodedImage holds the Base64 form of the
     * cropped logo.
     */
    String myDirectoryNameStr = "", myNameStr = "", imagePath = "", encodedImage = "";
    /**
     * destination is the file the camera was told to write into. It is set just before the camera
     * intent starts and read when the camera result arrives, so both steps must agree on it.
     */
    File myCapturedImage, myImageRoot, destination;
    /**
     * mImageCaptureUri is the file Uri of the camera photo; myOutputURI is the crop target for
     * gallery picks that are not cropped in place.
     */
    private Uri mImageCaptureUri, myOutputURI;
    Dialog dialog;
    LinearLayout lin_left, linCreateGroup,llay_tag;
    EditText edTitleGroup, edDescpGruop;
    TextView txt_center, txtgroupbutton;
    /**
     * Progress overlay shown for the whole time a create or update request is running.
     */
    LoadingView loader;
    /**
     * Static, so it outlives any one instance of this screen. onCreate nulls it, and onResume
     * merges its entries into listTagCategory and nulls it again.
     */
    public static ArrayList<TagCategoryPojo> pickedTags;

    /**
     * selectedBitmap is the cropped image shown in the logo view. bmp is that image decoded back
     * from byteArray.
     */
    private Bitmap bmp, selectedBitmap;
    private TagContainerLayout mTagContainerLayout;
    /**
     * Tags in display order. A tag's index here equals its position in mTagContainerLayout. After
     * showTags or onResume the last entry is the "Add +" placeholder, whose _id is its own index
     * as a string. Null until the tag request succeeds.
     */
    private List<TagCategoryPojo> listTagCategory;

    SessionManager sessionManager;
    /**
     * Group fields passed in the intent extras when an existing group is opened. strGroupTags is a
     * JSON array string of objects with "id" and "name".
     */
    String UserId = "", strGroupId = "", strGroupname = "", strGroupDescp = "", strGroupLogo = "", strGroupTags = "";
    /**
     * Any non-empty value puts the submit handler in update mode. Only the exact value "edit"
     * switches the title and button labels.
     */
    String strType = "";
    /**
     * Request body, built by the submit handler and sent as the "data" field. It is created once
     * per screen, so on a second attempt keys that are not put again keep their earlier values.
     */
    JSONObject obj;
    ConnectionDetector cd;
    Bundle bun;
    CircleImageView imgGroupLogo;
    /**
     * Cropped logo as JPEG at quality 70. It stays null until a crop succeeds. In update mode it
     * picks the request method, and volleymultipart attaches it as the "avatar" part.
     */
    byte[] byteArray;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Builds the screen in order: reset the shared tag list, read the session user, look up
        // views, then prepare the folder and file for camera photos.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_group);

        // pickedTags is static and outlives this activity, so it is cleared here to drop tags left
        // from an earlier instance.
        pickedTags=null;

        cd = new ConnectionDetector(Group_Creation.this);

        loader = new LoadingView(Group_Creation.this);

        sessionManager = new SessionManager(Group_Creation.this);
        // Read once per screen and sent as "userId" in every request body.
        UserId = sessionManager.get_login_status().get("userId");

        llay_tag = (LinearLayout) findViewById(R.id.llay_tag);

        // Must be read before init, which fills the title, description, logo and tag fields from
        // these extras.
        bun = getIntent().getExtras();

        obj = new JSONObject();

        init();

        // Makes sure myImageRoot is a directory. A plain file at that path is deleted and a
        // directory made in its place. The results of mkdir and delete are not checked.
        myImageRoot = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), myDirectoryNameStr);
        if (!myImageRoot.exists()) {
            myImageRoot.mkdir();
        } else {
            if (!myImageRoot.isDirectory()) {
                myImageRoot.delete();
                myImageRoot.mkdir();
            }
        }

        // Timestamp of this screen's creation, to the second, with a 12-hour hour field. It names
        // the pre-Lollipop camera file.
        myNameStr = dateToString(new Date(), "yyyy-MM-dd-hh-mm-ss");
        myCapturedImage = new File(myImageRoot, myNameStr + ".jpg");


        // Tapping the logo opens the camera or gallery chooser.
        imgGroupLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cameraDialog();
            }
        });

        // Three submit paths. Update mode without a new image sends groupId and the existing logo
        // URL through volleymultipartEdit. Update mode with a new image sends groupId through
        // volleymultipart with the image attached. Create mode sends only title, description,
        // userId and tags through volleymultipart. The title is checked before the description. An
        // empty field shows an alert and sends nothing. Only an exact empty string counts as
        // empty, so text made only of spaces passes.
        linCreateGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (strType != null && !strType.equals("")) {

                    if (!edTitleGroup.getText().toString().equals("")) {
                        if (!edDescpGruop.getText().toString().equals("")) {
                            // Null means no crop succeeded during this screen's life, so the group
                            // keeps its current logo.
                            if (byteArray == null) {

                                try {
                                    obj.put("title", edTitleGroup.getText().toString());
                                    obj.put("description", edDescpGruop.getText().toString());
                                    obj.put("userId", UserId);
                                    obj.put("groupId", strGroupId);
                                    // The logo URL from the intent goes back as a plain string,
                                    // because this path sends no file part.
                                    obj.put("logo", strGroupLogo);
                                    // Only entries with the selected flag go into "tagname", each
                                    // as {name, id}. When the list is null or empty, "tagname" is
                                    // not put, and obj keeps any value from an earlier attempt.
                                    if (listTagCategory != null && listTagCategory.size() > 0) {
                                        JSONArray tagArray = new JSONArray();
                                        for (int i = 0; i < listTagCategory.size(); i++) {
                                            TagCategoryPojo pojo = listTagCategory.get(i);
                                            if (pojo.isIsselected()) {
                                                JSONObject tagObject = new JSONObject();
                                                tagObject.put("name", pojo.getName());
                                                tagObject.put("id", pojo.get_id());
                                                tagArray.put(tagObject);
                                            }
                                        }
                                        obj.put("tagname", tagArray);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The button stays disabled until the response handler enables it
                                // again, so a second tap cannot queue a duplicate request.
                                linCreateGroup.setEnabled(false);
                                volleymultipartEdit();
                            } else {
                                try {
                                    obj.put("title", edTitleGroup.getText().toString());
                                    obj.put("description", edDescpGruop.getText().toString());
                                    obj.put("userId", UserId);
                                    obj.put("groupId", strGroupId);
                                    if (listTagCategory != null && listTagCategory.size() > 0) {
                                        JSONArray tagArray = new JSONArray();
                                        for (int i = 0; i < listTagCategory.size(); i++) {
                                            TagCategoryPojo pojo = listTagCategory.get(i);
                                            if (pojo.isIsselected()) {
                                                JSONObject tagObject = new JSONObject();
                                                tagObject.put("name", pojo.getName());
                                                tagObject.put("id", pojo.get_id());
                                                tagArray.put(tagObject);
                                            }
                                        }
                                        obj.put("tagname", tagArray);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                linCreateGroup.setEnabled(false);
                                volleymultipart();
                            }

                        } else {
                            Alert(getResources().getString(R.string.alert), "Enter Description");
                        }
                    } else {
                        Alert(getResources().getString(R.string.alert), "Enter Title");
                    }
                } else {

                    // Create mode: neither groupId nor logo is put, and the image, if any, travels
                    // as the "avatar" file part.
                    if (!edTitleGroup.getText().toString().equals("")) {
                        if (!edDescpGruop.getText().toString().equals("")) {

                            try {
                                obj.put("title", edTitleGroup.getText().toString());
                                obj.put("description", edDescpGruop.getText().toString());
                                obj.put("userId", UserId);

                                if (listTagCategory != null && listTagCategory.size() > 0) {
                                    JSONArray tagArray = new JSONArray();
                                    for (int i = 0; i < listTagCategory.size(); i++) {
                                        TagCategoryPojo pojo = listTagCategory.get(i);
                                        if (pojo.isIsselected()) {
                                            JSONObject tagObject = new JSONObject();
                                            tagObject.put("name", pojo.getName());
                                            tagObject.put("id", pojo.get_id());
                                            tagArray.put(tagObject);
                                        }
                                    }
                                    obj.put("tagname", tagArray);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Same double-submit guard as the update paths. volleymultipart
                            // enables the button again only on a non-success status or an
                            // unparsable body.
                            linCreateGroup.setEnabled(false);
                            volleymultipart();


                        } else {
                            Alert(getResources().getString(R.string.alert), "Enter Description");
                        }
                    } else {
                        Alert(getResources().getString(R.string.alert), "Enter Title");
                    }
                }
            }
        });

        // Handles the Done key set on the description field in init. toggleSoftInput flips the
        // keyboard's visibility. Returning true consumes the action, and other actions are passed
        // on.
        edDescpGruop.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    return true;
                }
                return false;

            }
        });

        // The back area closes the screen without sending anything.
        lin_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Looks up views, starts the asynchronous tag request, wires tag taps, fills the fields from
     * the intent extras, and sets the labels for create or update mode.
     */
    private void init() {

        lin_left = (LinearLayout) findViewById(R.id.lin_left);
        edTitleGroup = (EditText) findViewById(R.id.ed_title);
        edDescpGruop = (EditText) findViewById(R.id.ed_description);
        imgGroupLogo = (CircleImageView) findViewById(R.id.image_logo);
        linCreateGroup = (LinearLayout) findViewById(R.id.lin_create_group);
        txt_center = (TextView) findViewById(R.id.text_name_center);
        txtgroupbutton = (TextView) findViewById(R.id.txtgroupbutton);

        // Gives the description field the Done action that the editor listener in onCreate reacts
        // to.
        edDescpGruop.setImeOptions(EditorInfo.IME_ACTION_DONE);

        mTagContainerLayout = (TagContainerLayout) findViewById(R.id.tagcontainerLayout);

        // Asynchronous. listTagCategory stays null, and no tags are drawn, until the response
        // reaches showTags.
        getCategoryList("https://www.shopsite.example/android/organizer/group-popular-tag-lists?limit=30");

        // Tags are added with their list index as position, so position indexes straight into
        // listTagCategory.
        mTagContainerLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                // the last tag is the "Add +" entry
                if (position == (listTagCategory.size() - 1)) {
                    Intent intent = new Intent(Group_Creation.this, Search_AddTag.class);
                    startActivity(intent);
                } else {
                    // A tag gets its colors from the container colors set just before its addTag.
                    // To recolor the tapped tag, the whole row is cleared and re-added with each
                    // entry's colors. For example, with [A selected, B, Add +] and a tap on B: B
                    // turns selected, while A and "Add +" keep primary colors.
                    mTagContainerLayout.removeAllTags();
                    for (int i = 0; i < listTagCategory.size(); i++) {
                        TagCategoryPojo pojo = listTagCategory.get(i);
                        if (i != position) {
                            // The index check keeps the last entry, the "Add +" placeholder, in
                            // primary colors whatever its flag.
                            if (!pojo.isIsselected() && i != listTagCategory.size() - 1) {
                                mTagContainerLayout.setTagBackgroundColor(getResources().getColor(R.color.grey_silver));
                                mTagContainerLayout.setTagBorderColor(0);
                                mTagContainerLayout.setTagTextColor(getResources().getColor(R.color.black));
                            } else {
                                mTagContainerLayout.setTagBackgroundColor(getResources().getColor(R.color.colorPrimary));
                                mTagContainerLayout.setTagBorderColor(0);
                                mTagContainerLayout.setTagTextColor(getResources().getColor(R.color.white));
                            }
                            mTagContainerLayout.addTag(pojo.getName(), i);
                        } else {
                            // The tapped entry flips its selected flag. The flag is what the
                            // submit handler reads into "tagname".
                            if (!pojo.isIsselected()) {
                                mTagContainerLayout.setTagBackgroundColor(getResources().getColor(R.color.colorPrimary));
                                mTagContainerLayout.setTagBorderColor(0);
                                mTagContainerLayout.setTagTextColor(getResources().getColor(R.color.white));
                                pojo.setIsselected(true);
                            } else {
                                mTagContainerLayout.setTagBackgroundColor(getResources().getColor(R.color.grey_silver));
                                mTagContainerLayout.setTagBorderColor(0);
                                mTagContainerLayout.setTagTextColor(getResources().getColor(R.color.black));
                                pojo.setIsselected(false);
                            }

                            mTagContainerLayout.addTag(pojo.getName(), i);
                        }
                    }
                }
            }

            @Override
            public void onTagLongClick(final int position, String text) {
            }

            @Override
            public void onTagCrossClick(int position) {
            }
        });

        // Extras are present when an existing group is opened. "type" is read only when that extra
        // exists; otherwise strType keeps "" and the screen stays in create mode.
        if (bun != null) {
            strGroupId = bun.getString("groupid");
            strGroupname = bun.getString("title");
            strGroupDescp = bun.getString("descp");
            strGroupLogo = bun.getString("image");
            strGroupTags = bun.getString("tags");
            if (getIntent().hasExtra("type")) {
                strType = bun.getString("type");
            }

            edDescpGruop.setText(strGroupDescp);
            edTitleGroup.setText(strGroupname);
            // Picasso shows the placeholder drawable until the logo URL loads. An empty or missing
            // URL leaves the view's default image.
            if (strGroupLogo != null && strGroupLogo.length() > 0) {
                Picasso.with(Group_Creation.this)
                        .load(strGroupLogo)
                        .placeholder(R.drawable.no_emcimage_100)
                        .into(imgGroupLogo);
            }
        }
        // Labels follow the exact value "edit", while the submit handler treats any non-empty
        // strType as update.
        if (strType != null && strType.equals("edit")) {
            txt_center.setText("Update Group");
            txtgroupbutton.setText("Update");
        } else {
            txt_center.setText("Create a Group");
            txtgroupbutton.setText("Create");
        }

    }

    /**
     * Shows a bottom-anchored chooser dialog with camera, gallery and cancel actions. Each action
     * dismisses the dialog after it starts its own flow.
     */
    private void cameraDialog() {

        dialog = new Dialog(Group_Creation.this);
        dialog.setContentView(R.layout.sample_test);
        dialog.setCancelable(true);
        // Full width, content height and a transparent background let the dialog layout draw its
        // own sheet at the bottom of the screen.
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();

        LinearLayout lin_camera = (LinearLayout) dialog.findViewById(R.id.lin_tak_photo);
        LinearLayout lin_gallery = (LinearLayout) dialog.findViewById(R.id.lin_choose_photo);
        LinearLayout lin_cancel = (LinearLayout) dialog.findViewById(R.id.lin_cancel);


        lin_gallery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                System.out.println("--------onclick gallery------");
                // Runtime permissions exist from API 23; below that the gallery opens straight
                // away. The gallery waits for WRITE_EXTERNAL_STORAGE alone.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (checkWriteExternalStoragePermission()) {
                        chooseImageFromGallery();
                    } else {
                        requestGalleryPermission();
                    }
                } else {
                    chooseImageFromGallery();
                }
                dialog.dismiss();
            }
        });

        lin_camera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                System.out.println("--------onclick camera------");

                // The camera needs both CAMERA and WRITE_EXTERNAL_STORAGE. If either is missing,
                // both are requested, and the camera flow resumes in onRequestPermissionsResult.
                // From Lollipop the photo goes through a FileProvider Uri; below it, through a
                // file Uri.
                if (checkCameraPermission() && checkWriteExternalStoragePermission()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        try {
                            dispatchTakePictureIntent();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        chooseImageFromCamera();
                    }
                } else {
                    requestCameraPermission();
                }
                dialog.dismiss();
            }
        });

        lin_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * True only when CAMERA is granted to this app.
     */
    private boolean checkCameraPermission() {
        int result = ContextCompat.checkSelfPermission(Group_Creation.this, Manifest.permission.CAMERA);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True only when WRITE_EXTERNAL_STORAGE is granted. Both the camera and gallery flows check
     * it.
     */
    private boolean checkWriteExternalStoragePermission() {
        int result = ContextCompat.checkSelfPermission(Group_Creation.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The permission order fixes the result indices: onRequestPermissionsResult reads CAMERA at
     * index 0 and storage at index 1.
     */
    private void requestCameraPermission() {
        ActivityCompat.requestPermissions(Group_Creation.this, new String[]{
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                PERMISSION_CAMERA_REQUEST_CODE);
    }

    /**
     * Asks for storage only; its single result sits at index 0.
     */
    private void requestGalleryPermission() {
        ActivityCompat.requestPermissions(Group_Creation.this, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                PERMISSION_GALLERY_REQUEST_CODE);
    }

    /**
     * Resumes the camera or gallery flow once the needed permissions are granted. Other request
     * codes are ignored. An empty grantResults, as from a cancelled request, falls into the denial
     * toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.e("PermissionsResult", "requestCode" + requestCode);
        switch (requestCode) {
            case PERMISSION_CAMERA_REQUEST_CODE:
                // Both results must be granted: CAMERA, then WRITE_EXTERNAL_STORAGE.
                if ((grantResults.length > 1) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                        && (grantResults[1] == PackageManager.PERMISSION_GRANTED)) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        try {
                            dispatchTakePictureIntent();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        chooseImageFromCamera();
                    }
                } else {
                    Toast.makeText(Group_Creation.this, "You've denied permission", Toast.LENGTH_LONG).show();
                }
                break;
            case PERMISSION_GALLERY_REQUEST_CODE:
                // The one storage result decides whether the gallery opens.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    chooseImageFromGallery();
                } else {
                    Toast.makeText(Group_Creation.this, "You've denied permission", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Starts the camera app with a FileProvider Uri as its output. If no camera activity resolves
     * the intent, or the first createImageFile throws, it returns without doing anything.
     */
    private void dispatchTakePictureIntent() throws IOException {
        final Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File outputFile = null;
            try {
                outputFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                return;
            }
            // Continue only if the File was successfully created
            if (outputFile != null) {
                // The Uri and destination both come from this second createImageFile call, so they
                // name the same file. That matters because onActivityResult reads destination to
                // find the photo.
                Uri output = FileProvider.getUriForFile(Group_Creation.this, "com.ralvato.app.provider", createImageFile());
                // Each package that can handle the capture intent gets read and write access to
                // the Uri, so whichever camera app runs can write the photo through it.
                List<ResolveInfo> resActivities = getPackageManager().queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resInfo : resActivities) {
                    String packName = resInfo.activityInfo.packageName;
                    grantUriPermission(packName, output, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                System.out.println("--------original--------->" + myCapturedImage.getAbsolutePath());
                System.out.println("--------duplicate--------->" + output.getPath());
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, output);
                // The result comes back to onActivityResult with CAMERA_REQUEST_FLAG and no data
                // Uri. The photo is found through destination.
                startActivityForResult(takePictureIntent, CAMERA_REQUEST_FLAG);
            }
        }
    }

    /**
     * Builds a path in the external storage root named by the current second, for example
     * "<date>-03-15-42.jpg", and points destination at the same path. Nothing is created on disk
     * here; the camera app writes the file.
     */
    private File createImageFile() throws IOException {
        String timeStamp = dateToString(new Date(), "yyyy-MM-dd-hh-mm-ss");
        File imageFile = new File(Environment.getExternalStorageDirectory(), timeStamp + ".jpg");
        destination = new File(Environment.getExternalStorageDirectory(), timeStamp + ".jpg");
        return imageFile;
    }

    /**
     * Formats with the device's default locale. A new formatter is made on every call.
     */
    private String dateToString(Date date, String format) {
        SimpleDateFormat df = new SimpleDateFormat(format);
        return df.format(date);
    }

    /**
     * Pre-Lollipop camera path: a plain file Uri for myCapturedImage is given as output, and
     * destination is pointed at that file for the result handler. The facing extra is not a
     * standard intent extra, so a camera app may not read it.
     */
    private void chooseImageFromCamera() {
        Intent CameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        CameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(myCapturedImage));
        destination = myCapturedImage;
        CameraIntent.putExtra("android.intent.extras.CAMERA_FACING", Camera.CameraInfo.CAMERA_FACING_FRONT);
        startActivityForResult(CameraIntent, CAMERA_REQUEST_FLAG);
    }

    /**
     * Lets the user pick from the external image store. The picked item's Uri arrives as
     * data.getData() under GALLERY_REQUEST_FLAG.
     */
    private void chooseImageFromGallery() {
        Intent galleryPickIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryPickIntent, GALLERY_REQUEST_FLAG);
    }

    /**
     * Returns the DATA column for a content Uri. If the query or cursor fails in any way, it falls
     * back to the Uri's own path, which for a file Uri such as the one built from destination is
     * the same absolute path.
     */
    private String getRealPathFromURI(Uri contentUri) {
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = managedQuery(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } catch (Exception e) {
            return contentUri.getPath();
        }
    }

    /**
     * Non-OK results other than a UCrop error are ignored, so a cancelled pick keeps the current
     * logo and byteArray. The if/else first starts a crop for a gallery or camera result. The
     * separate check afterwards handles a finished crop, which passes through the else branch
     * without matching the camera code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.e("selectedImagePath>", resultCode + "Request Code : " + requestCode);

        if (resultCode == RESULT_OK) {
            // Only GALLERY_REQUEST_FLAG is handled in this branch. The camera code and
            // UCrop.REQUEST_CROP go to the else branch. The crop result is picked up further
            // down through UCrop.REQUEST_CROP.
            if (requestCode != CAMERA_REQUEST_FLAG && requestCode != UCrop.REQUEST_CROP) {
                if (requestCode == GALLERY_REQUEST_FLAG) {
                    // Assumes the gallery returned data carrying a Uri.
                    Uri selectedImageUri = data.getData();

                    // Uris from this one gallery provider are turned into a file path through the
                    // DATA column. Because source and destination are the same file, the crop
                    // writes over the picked image.
                    if (selectedImageUri.toString().startsWith("content://com.sec.android.gallery3d.provider")) {

                        String[] filePath = {MediaStore.Images.Media.DATA};
                        Cursor c = getContentResolver().query(selectedImageUri, filePath, null, null, null);
                        c.moveToFirst();
                        int columnIndex = c.getColumnIndex(filePath[0]);
                        String picturePath = c.getString(columnIndex);
                        c.close();

                        Uri selectedImage = Uri.fromFile(new File(picturePath));

                        UCrop.Options options = new UCrop.Options();
                        options.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
                        options.setToolbarColor(getResources().getColor(R.color.colorPrimary));
                        options.setActiveWidgetColor(ContextCompat.getColor(Group_Creation.this, R.color.colorPrimary));

                        UCrop.of(selectedImage, selectedImage)
                                .withOptions(options)
                                .withMaxResultSize(8000, 8000)
                                .start(Group_Creation.this);
                    } else {

                        // Other gallery Uris: the file at the DATA path is decoded and turned
                        // upright by its EXIF orientation in this branch, while UCrop receives the
                        // picked Uri itself and writes to a new file in myImageRoot.
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};

                        Cursor cursor = getContentResolver().query(selectedImageUri, filePathColumn, null, null, null);
                        cursor.moveToFirst();

                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        String filePath = cursor.getString(columnIndex);

                        Bitmap img = BitmapFactory.decodeFile(filePath);
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        File file = new File(filePath != null ? filePath : "");
                        try {
                            ExifInterface exif = new ExifInterface(file.getPath());
                            int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                            // exifToDegrees maps the orientation tag to degrees. For example,
                            // ORIENTATION_ROTATE_90 gives 90, and ORIENTATION_NORMAL gives 0, so
                            // preRotate adds no turn.
                            int rotationInDegrees = BitmapLoadUtils.exifToDegrees(rotation);
                            Matrix matrix = new Matrix();
                            if (rotation != 0f) {
                                matrix.preRotate(rotationInDegrees);
                            }
                            // decodeFile gives null for an unreadable path, so the rotate and
                            // compress steps are skipped in that case.
                            if (img != null) {
                                img = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
                            }
                        } catch (IOException e) {
                            Log.e("TAG", "Failed to get Exif data", e);
                        }
                        if (img != null) {
                            img.compress(Bitmap.CompressFormat.JPEG, 70, bos);
                        }
                        cursor.close();

                        // Repeats the directory check from onCreate, because the crop output is
                        // written into myImageRoot.
                        if (!myImageRoot.exists()) {
                            myImageRoot.mkdir();
                        } else {
                            if (!myImageRoot.isDirectory()) {
                                myImageRoot.delete();
                                myImageRoot.mkdir();
                            }
                        }

                        // Names the output by epoch milliseconds, so each crop gets a fresh file
                        // and earlier crops are not overwritten.
                        File myOutputImage = new File(myImageRoot, System.currentTimeMillis() + ".jpg");
                        myOutputURI = Uri.fromFile(myOutputImage);
                        System.out.println("----image---" + myOutputImage.getName());
                        UCrop.Options options = new UCrop.Options();
                        options.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
                        options.setToolbarColor(getResources().getColor(R.color.colorPrimary));
                        options.setActiveWidgetColor(ContextCompat.getColor(Group_Creation.this, R.color.colorPrimary));
                        // withMaxResultSize caps the cropped image at 8000 by 8000 pixels. The
                        // result arrives back here under UCrop.REQUEST_CROP.
                        UCrop.of(selectedImageUri, myOutputURI)
                                .withOptions(options)
                                .withMaxResultSize(8000, 8000)
                                .start(Group_Creation.this);

                    }
                }
            } else {
                try {

                    // Camera result: the photo is wherever destination pointed when the camera
                    // intent started.
                    if (requestCode == CAMERA_REQUEST_FLAG) {
                        BitmapFactory.Options myOptions = new BitmapFactory.Options();
                        myOptions.inSampleSize = 8;

                        System.out.println("------Destination---------->" + destination);
                        imagePath = destination.getAbsolutePath();
                        System.out.println("-----imagePath-Destination---------->" + imagePath);
                        mImageCaptureUri = Uri.fromFile(new File(imagePath));
                        Log.e("selectedImagePath>", "" + mImageCaptureUri);
                        String selectedImagePath = getRealPathFromURI(mImageCaptureUri);
                        System.out.println("-----imagePath-path---------->" + selectedImagePath);
                        File imgFile = new File(selectedImagePath);
                        try {
                            ExifInterface exif = new ExifInterface(imgFile.getPath());
                            int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                            int rotationInDegrees = BitmapLoadUtils.exifToDegrees(rotation);
                            Matrix matrix = new Matrix();
                            if (rotation != 0f) {
                                matrix.preRotate(rotationInDegrees);
                            }
                        } catch (IOException e) {
                            Log.e("TAG", "Failed to get Exif data", e);
                        }

                        Uri fileUri = Uri.fromFile(imgFile);

                        UCrop.Options options = new UCrop.Options();
                        options.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
                        options.setToolbarColor(getResources().getColor(R.color.colorPrimary));
                        options.setActiveWidgetColor(ContextCompat.getColor(Group_Creation.this, R.color.colorPrimary));

                        // Crops the photo in place, with source and output the same file. Any
                        // exception on this path is caught below and only logged, so no crop
                        // starts.
                        UCrop.of(fileUri, fileUri)
                                .withMaxResultSize(8000, 8000)
                                .withOptions(options)
                                .start(Group_Creation.this);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Turns the crop output into the upload bytes. The full bitmap is read from the Uri,
            // compressed to JPEG at quality 70 into byteArray, and shown in the logo view. If
            // getBitmap throws, selectedBitmap keeps its earlier value.
            if (requestCode == UCrop.REQUEST_CROP) {

                final Uri resultUri = UCrop.getOutput(data);
                String path = resultUri.getPath();
                System.out.println("=======chan_image_path==========>" + path);


                try {
                    selectedBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), resultUri);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
                byteArray = stream.toByteArray();
                System.out.println("-------byteArray conversion------->" + byteArray);
                bmp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                System.out.println("======check_btmap=======================>" + bmp);

                imgGroupLogo.setImageBitmap(selectedBitmap);

                // NO_WRAP keeps the Base64 text on one line, with no newline characters.
                encodedImage = Base64.encodeToString(byteArray, Base64.NO_WRAP);
                System.out.println("======check_encodedImage=======================>" + encodedImage);

            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            final Throwable cropError = UCrop.getError(data);
            System.out.println("========cropError===========" + cropError);
        }
    }

    /**
     * Update without a new image: obj goes as the single "data" field with no file part. On status
     * "1" the loader is dismissed and the success dialog leaves the screen. On any other status
     * the loader is dismissed and the button is re-enabled.
     */
    public void volleymultipartEdit() {
        // The loader stays up until the response or error callback dismisses it.
        loader.show(true);

        // The same endpoint as volleymultipart. Update versus create is decided only by the fields
        // in obj.
        final String url = "https://www.shopsite.example/android/v10/create-group";

        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST,
                url, new Response.Listener<NetworkResponse>() {
            String final_url = null;

            @Override
            public void onResponse(NetworkResponse response) {
                // Decoded with the platform default charset. A body that is not JSON or has no
                // "status" is only logged, with no change to the loader or button.
                String resultResponse = new String(response.data);
                Log.d("group_creation_Responce---", resultResponse);
                JSONObject result = null;
                try {
                    result = new JSONObject(resultResponse);
                    String status = result.getString("status");
                    if (status.equalsIgnoreCase("1")) {
                        loader.dismiss();
                        linCreateGroup.setEnabled(true);
                        Alert_sucess("Success", "Group has Updated sucessfully");

                    } else {
                        loader.dismiss();
                        linCreateGroup.setEnabled(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loader.dismiss();

                String error_msg = "Unknown error";

                // The button is enabled again only when no HTTP response came back, such as on a
                // timeout or no connection. After an HTTP error response it stays disabled.
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        error_msg = "Request timeout";
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        error_msg = "Failed to connect server";
                    }

                    linCreateGroup.setEnabled(true);
                }
                Log.i("Error", error_msg);
                error.printStackTrace();

            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // No extra headers are sent.
                return new HashMap<String, String>();
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The whole request body is the JSON text of obj under one form field.
                params.put("data", obj.toString());
                Log.d("group_data---", String.valueOf(params));
                return params;
            }
        };

        // This policy is replaced by the next setRetryPolicy call, so only the second one applies.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // 60 s timeout, one retry, backoff multiplier 1.0: the retry waits up to 60000 + 60000 ×
        // 1.0 = 120000 ms.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                1,
                1.0f));

        // A POST result is not cached, so every submit reaches the server.
        multipartRequest.setShouldCache(false);

        AppController.getInstance().addToRequestQueue(multipartRequest);
    }


    /**
     * Create, or update with a new image. obj goes as "data", plus the cropped JPEG as "avatar"
     * when byteArray is set. A status other than "1" or an unreadable body dismisses the loader
     * and re-enables linCreateGroup; the error callback only dismisses the loader.
     */
    public void volleymultipart() {
        // Same loader and retry handling as volleymultipartEdit.
        loader.show(true);

        final String url = "https://www.shopsite.example/android/v10/create-group";

        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST,
                url, new Response.Listener<NetworkResponse>() {
            String final_url = null;

            @Override
            public void onResponse(NetworkResponse response) {
                String resultResponse = new String(response.data);
                Log.d("group_creation_Responce---", resultResponse);
                JSONObject result = null;
                try {
                    result = new JSONObject(resultResponse);
                    String status = result.getString("status");

                    // On success the button stays disabled, because the success dialog's OK leaves
                    // this screen. The message follows the same non-empty strType test as the
                    // submit handler.
                    if (status.equalsIgnoreCase("1")) {
                        loader.dismiss();
                        if (strType != null && !strType.equals("")) {
                            Alert_sucess("Success", "Group has Updated sucessfully");
                        } else {
                            Alert_sucess("Success", "Group has created sucessfully");
                        }


                    } else {
                        loader.dismiss();
                        linCreateGroup.setEnabled(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loader.dismiss();
                    linCreateGroup.setEnabled(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loader.dismiss();

                String error_msg = "Unknown error";
                NetworkResponse networkResponse = error.networkResponse;
                // Unlike volleymultipartEdit, this error path never enables the button again,
                // whatever the error type.
                if (networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        error_msg = "Request timeout";
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        error_msg = "Failed to connect server";
                    }
                }
                Log.i("Error", error_msg);
                error.printStackTrace();

            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return new HashMap<String, String>();
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("data", obj.toString());
                Log.d("group_data---", String.valueOf(params));
                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                if (byteArray != null) {
                    params.put("avatar", new DataPart("avatar.jpg", byteArray));
                }

                Log.d("group_image---", String.valueOf(params));
                return params;
            }
        };

        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                1,
                1.0f));

        multipartRequest.setShouldCache(false);

        AppController.getInstance().addToRequestQueue(multipartRequest);
    }

    /**
     * Success dialog. Its OK opens the group list in MyFragmentContainer for this user.
     * FLAG_ACTIVITY_CLEAR_TOP closes activities above an existing instance of it, and this screen
     * is then finished.
     */
    private void Alert_sucess(String title, String message) {
        final PkDialog mDialog = new PkDialog(this);
        mDialog.setDialogTitle(title);
        mDialog.setDialogMessage(message);

        mDialog.setPositiveButton(getResources().getString(R.string.action_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Group_Creation.this, MyFragmentContainer.class);
                intent.putExtra("show", "group");
                intent.putExtra("type", "list");
                intent.putExtra("Page", "mypage");
                intent.putExtra("strUserId", UserId);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    /**
     * Validation alert; OK only closes the dialog, so the form keeps what was typed.
     */
    private void Alert(String title, String message) {
        final PkDialog mDialog = new PkDialog(Group_Creation.this);
        mDialog.setDialogTitle(title);
        mDialog.setDialogMessage(message);
        mDialog.setPositiveButton(getResources().getString(R.string.action_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    /**
     * Fetches popular tags. On status "1" the "results" array is parsed with Gson into a new
     * listTagCategory, which replaces any earlier list, and showTags draws it. Any other status,
     * parse error or network error leaves the list unchanged and is only logged.
     */
    private void getCategoryList(String url) {
        StringRequest jsObjRequest = new StringRequest
                (Request.Method.GET, url, new com.android.volley.Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, "getCategoryList response" + response);
                        JSONObject jobj;
                        try {
                            jobj = new JSONObject(String.valueOf(response));

                            String status = jobj.getString("status");
                            if (status.equals("1")) {
                                JSONArray jsonArray = jobj.getJSONArray("results");
                                GsonBuilder builder = new GsonBuilder();
                                builder.serializeNulls();
                                Gson gson = builder.create();
                                Type type = new TypeToken<List<TagCategoryPojo>>() {
                                }.getType();
                                // Gson fills TagCategoryPojo fields by name from each result
                                // object, such as name and _id.
                                listTagCategory = gson.fromJson(jsonArray.toString(), type);

                                showTags();
                            }

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }


                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                    }
                });
        System.out.println("-------------getCategoryList url--------------" + url);
        // 9 s timeout, one retry, backoff 1.0, so the retry waits up to 9000 + 9000 × 1.0 = 18000
        // ms.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(9000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(jsObjRequest);
    }

    /**
     * Draws the tag row from listTagCategory after merging in the group's saved tags. It then
     * appends the "Add +" placeholder and makes the row visible. For example, three tags give "Add
     * +" at index 3 with _id "3".
     */
    void showTags() {
        mTagContainerLayout.removeAllTags();
        // Must run before drawing, so saved tags are marked or appended first and "Add +" ends up
        // last.
        parseSelectedTags();
        for (int i = 0; i < listTagCategory.size(); i++) {
            TagCategoryPojo pojo = listTagCategory.get(i);
            if (!pojo.isIsselected()) {
                mTagContainerLayout.setTagBackgroundColor(getResources().getColor(R.color.grey_silver));
                mTagContainerLayout.setTagBorderColor(0);
                mTagContainerLayout.setTagTextColor(getResources().getColor(R.color.black));
            } else {

                mTagContainerLayout.setTagBackgroundColor(getResources().getColor(R.color.colorPrimary));
                mTagContainerLayout.setTagBorderColor(0);
                mTagContainerLayout.setTagTextColor(getResources().getColor(R.color.white));
            }

            mTagContainerLayout.addTag(pojo.getName(), i);

        }

        // trailing "Add +" tag that opens the tag search
        TagCategoryPojo pojo = new TagCategoryPojo();
        pojo.setName("Add +");
        mTagContainerLayout.setTagBackgroundColor(getResources().getColor(R.color.colorPrimary));
        mTagContainerLayout.setTagBorderColor(0);
        mTagContainerLayout.setTagTextColor(getResources().getColor(R.color.white));
        mTagContainerLayout.addTag(pojo.getName(), listTagCategory.size());
        pojo.set_id("" + listTagCategory.size());
        // Keeps the rule that the last list entry is the placeholder, which the tag click handler
        // and onResume depend on.
        listTagCategory.add(pojo);
        // The tag row is made visible only here, after a successful tag fetch.
        llay_tag.setVisibility(View.VISIBLE);
    }

    /**
     * Merges strGroupTags, the group's saved tags, into listTagCategory by id. Each saved id marks
     * every entry with that id as selected. An id not in the list is appended as a new selected
     * entry. For example, [A id 1, B id 2] with saved [{id 2}, {id 9, name Z}] becomes [A, B
     * selected, Z selected]. A JSON error stops the merge and keeps the changes made so far.
     */
    void parseSelectedTags() {
        try {
            if (strGroupTags == null || strGroupTags.isEmpty()) {
                return;
            }
            Log.e(TAG, "parseSelectedTags strGroupTags=" + strGroupTags);

            JSONArray tagArray = new JSONArray(strGroupTags);

            if (tagArray.length() > 0) {
                Log.e(TAG, "parseSelectedTags tagArray=" + tagArray);

                // Drops a trailing "Add +" so that appended tags land before the placeholder that
                // the caller adds next.
                if (listTagCategory.size() > 0 && "Add +".equals(listTagCategory.get(listTagCategory.size() - 1).getName())) {
                    listTagCategory.remove(listTagCategory.size() - 1);
                }

                for (int i = 0; i < tagArray.length(); i++) {
                    JSONObject jsonObject = tagArray.getJSONObject(i);
                    TagCategoryPojo pojo = new TagCategoryPojo();
                    pojo.set_id(jsonObject.getString("id"));
                    pojo.setName(jsonObject.getString("name"));
                    pojo.setIsselected(true);

                    boolean isFoundInList=false;
                    for (TagCategoryPojo pojoList : listTagCategory) {
                        if (pojo.get_id().equals(pojoList.get_id())) {
                            pojoList.setIsselected(true);
                            isFoundInList=true;
                        }
                    }

                    if(!isFoundInList){
                        listTagCategory.add(pojo);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs the shared picked list on every resume, including first start.
        Log.e("altemp","altemp"+pickedTags);
        // onResume also runs on first start, but onCreate has already cleared pickedTags. So this
        // block only runs once pickedTags has been filled after onCreate.
        if(pickedTags!=null && pickedTags.size()>0){
            // Removes the last entry, taken to be the "Add +" placeholder, so it can be appended
            // again after the picked tags.
            listTagCategory.remove(listTagCategory.size() - 1);
            // Matches picked tags to listed ones by name, not by id as parseSelectedTags does. A
            // matched tag marks the listed entry selected and is removed from pickedTags, and i is
            // stepped back so the element that shifts into slot i is not skipped. For example,
            // picked [X, Y] and list [A, X]: X matches and is removed, and Y then comes to index
            // 0.
            for(int i=0;i<pickedTags.size();i++) {
                TagCategoryPojo pojo = pickedTags.get(i);
                for(int j=0;j<listTagCategory.size();j++) {
                    TagCategoryPojo pojoList=listTagCategory.get(j);
                    if(pojo.getName() != null && pojo.getName().equals(pojoList.getName())) {
                        pojoList.setIsselected(true);
                        pickedTags.remove(i);
                        i = i - 1;
                    }
                }
            }
            // Entries still in pickedTags matched no listed name. They are appended in their original
            // order with whatever selected state they carry.
            if(pickedTags.size() > 0) {
                while (pickedTags.size() > 0) {
                    listTagCategory.add(pickedTags.get(0));
                    pickedTags.remove(0);
                }
            }
            // Nulled so a later resume does not apply the same picks again.
            pickedTags = null;

            // Redraws every tag with colors by its selected flag, the same way showTags does.
            mTagContainerLayout.removeAllTags();
            for(int i=0;i<listTagCategory.size();i++) {
                TagCategoryPojo pojo=listTagCategory.get(i);
                if(!pojo.isIsselected()) {
                    mTagContainerLayout.setTagBackgroundColor(getResources().getColor(R.color.grey_silver));
                    mTagContainerLayout.setTagBorderColor(0);
                    mTagContainerLayout.setTagTextColor(getResources().getColor(R.color.black));
                } else {
                    mTagContainerLayout.setTagBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    mTagContainerLayout.setTagBorderColor(0);
                    mTagContainerLayout.setTagTextColor(getResources().getColor(R.color.white));
                }
                mTagContainerLayout.addTag(pojo.getName(),i);
            }

            // Puts the placeholder back as the last entry, with _id equal to its index, as
            // showTags does.
            TagCategoryPojo pojo = new TagCategoryPojo();
            pojo.setName("Add +");
            mTagContainerLayout.setTagBackgroundColor(getResources().getColor(R.color.colorPrimary));
            mTagContainerLayout.setTagBorderColor(0);
            mTagContainerLayout.setTagTextColor(getResources().getColor(R.color.white));
            mTagContainerLayout.addTag(pojo.getName(), listTagCategory.size());
            pojo.set_id("" + listTagCategory.size());
            listTagCategory.add(pojo);
        }
    }
}
