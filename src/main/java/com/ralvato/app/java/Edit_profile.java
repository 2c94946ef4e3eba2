/*
 * Loads the signed-in user's profile from the server into an edit form, checks the edited fields,
 * and posts them back. It also lets the user replace the avatar with a camera photo or a gallery
 * image. onCreate reads the user id and email from SessionManager, binds the views through init,
 * and fetches the profile only when a connection is detected. An avatar change passes through a
 * bottom dialog, runtime permission checks, a camera or gallery activity and then a UCrop square
 * crop, and onActivityResult links these steps by request code. Fields such as destination,
 * formattedDate, str_gender and encodedImage carry state between these callbacks, and
 * uploadUserImg posts the final JPEG as Base64.
 */
package com.ralvato.app.java;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.utils.CommonMethods;
import com.ralvato.app.utils.ConnectionDetector;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.volley.VolleyMultipartRequest;
import com.ralvato.app.widgets.Common_Loader;
import com.squareup.picasso.Picasso;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.util.BitmapLoadUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single-screen activity: every network call goes through the shared AppController queue, and
 * every result callback updates views or fields of this instance directly.
 */
public class Edit_profile extends AppCompatActivity {
    final String TAG = getClass().getSimpleName();
    HttpURLConnection con;
    OutputStream os;
    EditText EditFirstName, EdituserName, EditLastName, txt_Email, EditAbout, txt_Website;
    TextView txt_DateofBirth;
    RadioButton radioMale, radioFemale;
    ImageView back;
    /**
     * Holds the "pass" extra from the launching intent. It stays empty when the intent carries no
     * extras, and becomes null when extras exist without that key.
     */
    String value = "";
    /**
     * Profile values loaded from the server. str_common_id is the user id sent with every request.
     * str_gender starts as "male", so an update sends "male" unless the server or a radio button
     * changes it.
     */
    String str_common_id = "",
            str_user_name = "",
            str_gender = "male",
            str_about = "",
            str_updated_avatar = "",
            str_avatar = "",
            str_first_name = "",
            str_last_name = "",
            str_birth = "",
            str_email = "",
            str_website = "";
    /**
     * myImageRoot is the folder that holds captured and gallery-cropped images. myCapturedImage is
     * the fixed camera output file used on devices below API 21.
     */
    File myImageRoot, myCapturedImage;
    RelativeLayout rel_no_internet, rel_update_profile, rel_edit_profile_layout;
    int currentapiVersion;
    LinearLayout lin_center, lin_right, lin_left;
    TextView text_center, text_right, text_left;
    CircleImageView ImProfileImag;
    Dialog dialog;
    ConnectionDetector cd;
    /**
     * year, month and day are set once in onCreate from today's date. The picked values hold the
     * last date shown or chosen in the birthday picker, with months 0-based as Calendar uses them.
     */
    int year, month, day, pickedYear, pickedMonth, pickedDay;
    Common_Loader loader;
    SessionManager sessionManager;
    FrameLayout frame_image;
    /**
     * Base64 text of the last cropped avatar, filled in onActivityResult and read by uploadUserImg
     * when Volley builds the request body.
     */
    String encodedImage = "";
    private Bitmap selectedBitmap;
    /**
     * Request codes that onActivityResult uses to tell the camera result from the gallery result.
     * Both are separate from UCrop.REQUEST_CROP, which is checked in the same method.
     */
    private static int CAMERA_REQUEST_FLAG = 1021;
    private static int GALLERY_REQUEST_FLAG = 891;
    /**
     * Codes passed to requestPermissions and matched in onRequestPermissionsResult. The camera
     * request asks for two permissions; the gallery request asks for one.
     */
    private final int PERMISSION_CAMERA_REQUEST_CODE = 230;
    private final int PERMISSION_GALLERY_REQUEST_CODE = 235;
    /**
     * Image file whose path the camera branch of onActivityResult reads. onCreate, createImageFile
     * and chooseImageFromCamera each reassign it, so it must point at the file the camera was told
     * to write before that activity starts.
     */
    File destination;
    private static Bitmap bitmap_image_1 = null;
    private Uri mImageCaptureUri;
    private Uri myOutputURI;
    String imgpath = "";
    String myDirectoryNameStr = ""; // Folder for captured images, inside the external public Pictures directory.
    String myNameStr = "";    // Name of the captured image.
    String imagePath = "";
    /**
     * Birthday as yyyy-MM-dd, sent as "dateofbirth" on update. It is filled from the server's
     * birthday or from the picker, and stays empty if neither has produced a date.
     */
    String formattedDate = "";
    /**
     * JPEG bytes of the last cropped avatar at quality 70, the source for encodedImage.
     */
    byte[] byteArray;
    private  String delimiter="--";
    private  String boundary="SwA"+Long.toString(System.currentTimeMillis())+"SwA";
    private StringBuilder builder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before init, because init looks up every view by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        loader = new Common_Loader(this);
        sessionManager = new SessionManager(this);
        // The login map supplies the id used in every request and the email shown in the form
        // before the server's profile arrives.
        HashMap<String, String> user = sessionManager.get_login_status();
        str_common_id = user.get("userId");
        str_email = user.get("email");
        // Default target file in the external storage root, named from the current time to the
        // second.
        String timeStamp = dateToString(new Date(), "yyyy-MM-dd-hh-mm-ss");
        destination = new File(Environment
                .getExternalStorageDirectory(), timeStamp + ".jpg");
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            value = extras.getString("pass");
        }
        // Today's date is stored once here. The birthday picker takes its own start date in
        // pickDate.
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        cd = new ConnectionDetector(this);
        // init has to run before the listeners below, because they are attached to views that init
        // finds.
        init();
        // The gender is set only on the checked transition. Unchecking the other button fires with
        // false and leaves str_gender unchanged.
        radioMale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    str_gender = "male";
                    System.out.println("========gender=============>" + str_gender);
                }
            }
        });
        radioFemale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    str_gender = "female";
                    System.out.println("========gender=============>" + str_gender);
                }}
        });
        // A file with the folder's name is deleted and replaced by a directory. mkdir creates only
        // the last path level, so its parent must already exist.
        myImageRoot = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), myDirectoryNameStr);
        if (!myImageRoot.exists()) {
            myImageRoot.mkdir();
        } else {
            if (!myImageRoot.isDirectory()) {
                myImageRoot.delete();
                myImageRoot.mkdir();
            }
        }
        // Name of the pre-API-21 camera output, fixed for the lifetime of this activity.
        myNameStr = dateToString(new Date(), "yyyy-MM-dd-hh-mm-ss");
        myCapturedImage = new File(myImageRoot, myNameStr + ".jpg");
        // Without a connection, the form stays hidden and no fetch is made, so the fields keep
        // their defaults.
        if (cd.isConnectingToInternet()) {
            rel_no_internet.setVisibility(View.GONE);
            rel_edit_profile_layout.setVisibility(View.VISIBLE);
            Get_profile_details("https://www.shop.example/android/v10/account/edit-profile");
        } else {
            rel_no_internet.setVisibility(View.VISIBLE);
            rel_edit_profile_layout.setVisibility(View.GONE);
        }
        txt_DateofBirth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickDate();
            }
        });
        frame_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cameraDialog();
            }
        });
        rel_update_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order, and only the first failure is shown: first name, then
                // username, then website, then connectivity. An empty website is accepted; a
                // non-empty one must pass CommonMethods.isValidUrl.
                if (!EditFirstName.getText().toString().equals("")) {
                    if (!EdituserName.getText().toString().equals("")) {
                        if (CommonMethods.isNullorEmpty(txt_Website.getText().toString()) || CommonMethods.isValidUrl(txt_Website.getText().toString())) {
                            if (cd.isConnectingToInternet()) {
                                post_profile_details("https://www.shop.example/android/v10/account/update-profile");
                            } else {
                                Alert_(getResources().getString(R.string.action_no_internet_title), getResources().getString(R.string.action_no_internet_message));
                            }
                        } else {
                            Alert_("Invalid Website", "Please enter a valid website address or leave it empty.");
                        }
                    } else {
                        Alert_(getResources().getString(R.string.alert), "Username is required");
                    }
                } else {
                    Alert_(getResources().getString(R.string.alert), "Firstname is required");
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    /**
     * Binds every view field and sets the header texts. The email box shows the session email
     * until the profile response replaces it.
     */
    public void init() {
        txt_Email = (EditText) findViewById(R.id.txt_Email);
        EditFirstName = (EditText) findViewById(R.id.EditFirstName);
        EditLastName = (EditText) findViewById(R.id.EditLastName);
        EdituserName = (EditText) findViewById(R.id.EdituserName);
        EditAbout = (EditText) findViewById(R.id.EditAbout);
        txt_DateofBirth = (TextView) findViewById(R.id.txt_DateofBirth);
        radioMale = (RadioButton) findViewById(R.id.radioMale);
        radioFemale = (RadioButton) findViewById(R.id.radioFemale);
        rel_no_internet = (RelativeLayout) findViewById(R.id.rel_no_internet_connection);
        rel_update_profile = (RelativeLayout) findViewById(R.id.rel_update_profile);
        rel_edit_profile_layout = (RelativeLayout) findViewById(R.id.rel_edit_profile_layout);
        // The SDK level is stored here. The image code below reads Build.VERSION.SDK_INT again
        // directly instead of using this field.
        currentapiVersion = android.os.Build.VERSION.SDK_INT;
        lin_center = (LinearLayout) findViewById(R.id.lin_center);
        lin_right = (LinearLayout) findViewById(R.id.lin_right);
        lin_left = (LinearLayout) findViewById(R.id.lin_left);
        text_center = (TextView) findViewById(R.id.text_name_center);
        text_right = (TextView) findViewById(R.id.text_name_Right);
        text_left = (TextView) findViewById(R.id.text_name);
        ImProfileImag = (CircleImageView) findViewById(R.id.profile_image);
        back = (ImageView) findViewById(R.id.back);
        text_center.setText(getResources().getString(R.string.profile));
        text_right.setText("");
        text_left.setText("");
        txt_Email.setText(str_email);
        frame_image = (FrameLayout) findViewById(R.id.rel_image);
        txt_Website = (EditText) findViewById(R.id.txt_Website);
    }
    /**
     * Turns a dd-MM-yyyy string into yyyy-MM-dd, for example "05-03-2001" becomes "2001-03-05". On
     * a parse failure it logs the stack trace and returns an empty string.
     */
    private String Datecoversion(String dateInput){
        String dateString =dateInput;
        String dateStringchanged="";
        SimpleDateFormat inputformat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        Date date = null;
        try {
            date = inputformat.parse(dateString);
            SimpleDateFormat formtter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

            dateStringchanged = formtter.format(date);
            System.out.println("==value==="+dateStringchanged);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateStringchanged;
    }
    /**
     * The picker opens on yesterday and caps the selectable maximum there, so today and future
     * dates can't be picked. Adding -1 to DAY_OF_WEEK moves the date back one day, across month
     * and year boundaries as needed.
     */
    private void pickDate() {
        Calendar c = Calendar.getInstance();   // this takes current date
        c.add(Calendar.DAY_OF_WEEK, -1); // reduce day
        pickedYear = c.get(Calendar.YEAR);
        pickedMonth = c.get(Calendar.MONTH);
        pickedDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(Edit_profile.this, datePickerListener_start, pickedYear, pickedMonth, pickedDay);
        datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
        datePickerDialog.show();
    }
    /**
     * Posts the user id as a form field and, when the response status is "1", copies each present
     * profile field over its default. The views are filled after the status check, even when the
     * status is not "1", using the defaults or earlier values. A JSONException skips the rest of
     * the view filling, but the loader is still dismissed.
     */
    private void Get_profile_details(String URL) {
        loader.show();
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("-------Get_profile_details----------" + response.toString());
                try {
                    JSONObject jobj = new JSONObject(response);
                    // status is compared as the string "1". A missing status or a missing
                    // userProfile throws JSONException and goes to the catch below.
                    if (jobj.getString("status").equals("1")) {
                        JSONObject json_object = jobj.getJSONObject("userProfile");
                        if (json_object.has("name")) {
                            JSONObject json_name = json_object.getJSONObject("name");
                            System.out.println("=======json_name=========>" + json_name);
                            if (json_name.has("first_name")) {
                                str_first_name = json_name.getString("first_name");
                            }
                            if (json_name.has("last_name")) {
                                str_last_name = json_name.getString("last_name");
                            }
                        }
                        if (json_object.has("email")) {
                            str_email = json_object.getString("email");
                        }
                        if (json_object.has("website")) {
                            str_website = json_object.getString("website");
                        }
                        if (json_object.has("birthday")) {
                            str_birth = json_object.getString("birthday");
                        }
                        if (json_object.has("username")) {
                            str_user_name = json_object.getString("username");
                        }
                        if (json_object.has("gender")) {
                            str_gender = json_object.getString("gender");
                        }
                        if (json_object.has("about")) {
                            str_about = json_object.getString("about");
                        }
                        // The avatar path is saved to the session as soon as it arrives, before
                        // any image loads.
                        if (json_object.has("avatar")) {
                            str_avatar = json_object.getString("avatar");
                            sessionManager.saveUserProfile_image(str_avatar);
                        }
                        System.out.println("=======str_user_name==========>" + str_user_name);
                        System.out.println("=======str_gender==========>" + str_gender);
                        System.out.println("=======str_about==========>" + str_about);
                        System.out.println("=======str_avatar==========>" + str_avatar);
                        System.out.println("=======str_first_name==========>" + str_first_name);
                        System.out.println("=======str_last_name==========>" + str_last_name);
                    }
                    EditFirstName.setText(str_first_name);
                    EditAbout.setText(str_about);
                    EdituserName.setText(str_user_name);
                    EditLastName.setText(str_last_name);
                    txt_Email.setText(str_email);
                    txt_Website.setText(str_website);
                    // Gender matching ignores case. Any other value, including an empty one, is
                    // reset to "male" and that radio button is checked, so the next update sends
                    // "male".
                    if (str_gender.equalsIgnoreCase("male")) {
                        radioMale.setChecked(true);
                    } else if (str_gender.equalsIgnoreCase("female")) {
                        radioFemale.setChecked(true);
                    } else {
                        str_gender="male";
                        radioMale.setChecked(true);
                    }
                    // A value without an http or https scheme is treated as a path relative to the
                    // site root and prefixed with it. A full URL is loaded as it is, with the
                    // default icon shown until it arrives.
                    if (!str_avatar.contains("https://") && !str_avatar.contains("http://")) {
                        Picasso.with(Edit_profile.this)
                                .load("https://www.shop.example/" + str_avatar)
                                .placeholder(R.drawable.ic_user_default)
                                .into(ImProfileImag);
                    } else {
                        Picasso.with(Edit_profile.this)
                                .load(str_avatar)
                                .placeholder(R.drawable.ic_user_default)
                                .into(ImProfileImag);
                    }
                        // The birthday is parsed with a literal 'Z' in the device's time zone and
                        // printed back in that same zone, so the date part is kept. For example
                        // "2001-03-05T00:00:00.000Z" becomes "2001-03-05". On a parse failure,
                        // formattedDate keeps its earlier value.
                        if (!str_birth.equals("")) {
                       String format = "";
                            try {
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
                                format = "yyyy-MM-dd";
                                DateFormat formatter = new SimpleDateFormat(format);
                                Date date = sdf.parse(str_birth);
                                 formattedDate = formatter.format(date);
                                txt_DateofBirth.setText(formattedDate);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                loader.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("errrrrrr", "Error: " + error.getMessage());
                loader.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("userId", str_common_id);
                return params;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("appVersion", "1.1.96");
                headers.put("apptype", "android");
                return headers;
            }
        };
        loader.show();
        // 30-second timeout, one retry, backoff multiplier 1, so the retry also waits 30 seconds.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1));
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }
    /**
     * Sends the edited profile as form fields and shows the server's msg in a dialog. That dialog
     * closes the screen unless the response status is "0".
     */
    private void post_profile_details(String URL) {
        loader.show();
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("errrr", response.toString());
                System.out.println("-------profile_response----------" + response.toString());
                try {
                    JSONObject jobj = new JSONObject(response);
                    // Success is assumed unless a status field is present and equal to "0". A
                    // missing msg throws, and then no dialog is shown.
                    boolean status_success = true;
                    if (jobj.has("status")) {
                        if (jobj.getString("status").equals("0")) {
                            status_success = false;
                        }
                    }
                    String msg = jobj.getString("msg");
                    Alert(getResources().getString(R.string.alert), msg, status_success);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                loader.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("errrrrrr", "Error: " + error.getMessage());
                loader.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The values are read from the views when Volley asks for the request body, so
                // they reflect the form at that moment. The email comes from the editable field,
                // not from the session.
                Map<String, String> params = new HashMap<>();
                params.put("userId", str_common_id);
                params.put("about", EditAbout.getText().toString());
                // formattedDate comes from the loaded profile or the picker. It is empty if
                // neither supplied a date.
                params.put("dateofbirth", formattedDate);
                params.put("firstname", EditFirstName.getText().toString());
                params.put("gender", str_gender);
                params.put("lastname", EditLastName.getText().toString());
                params.put("sumitType", "profile");
                params.put("username", EdituserName.getText().toString());
                params.put("email",txt_Email.getText().toString());
                params.put("website",txt_Website.getText().toString());
                System.out.println("=============edit_profile===============>" + params);
                return params;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("appVersion", "1.1.96");
                headers.put("apptype", "android");
                return headers;
            }
        };
        loader.show();
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1));
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }
    /**
     * Checks that the chosen birthday makes the user at least 13. If not, it shows a toast and
     * reopens the picker; if so, it stores and shows the date as yyyy-MM-dd.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener_start = new DatePickerDialog.OnDateSetListener() {

        @SuppressLint("SimpleDateFormat")
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            pickedYear = selectedYear;
            pickedMonth = selectedMonth;
            pickedDay = selectedDay;
            Calendar currentCal = Calendar.getInstance();
            int currentYear = currentCal.get(Calendar.YEAR);
            // The year difference drops by one when this year's birthday hasn't come yet. For
            // example, a date 13 years back whose month and day fall one day after today gives 13,
            // minus 1 = 12, so it is rejected.
            int diffYears = currentYear - selectedYear; // This will be your age
            if (currentCal.get(Calendar.MONTH) < selectedMonth || (currentCal.get(Calendar.MONTH) == selectedMonth && currentCal.get(Calendar.DAY_OF_MONTH) < selectedDay)) {
                diffYears--;
            }
            Log.e("dateVal", "diffYears=" + diffYears);
            if (diffYears < 13) {
                Toast.makeText(Edit_profile.this, "You must be at-least 13 years to use this app", Toast.LENGTH_LONG).show();
                pickDate();
            } else {
                // The month is 0-based, hence the +1. Day 5 in month index 2 of year Y gives
                // "5-3-Y", which the dd-MM-yyyy parser accepts without zero padding, giving
                // "Y-03-05".
                String dateinStr = String.valueOf(selectedDay) + "-" + String.valueOf(selectedMonth + 1) + "-" + String.valueOf(selectedYear);
                try {
                    SimpleDateFormat sdfSource = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                    // This output format uses the default locale, while the parser above uses
                    // English.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Date date = sdfSource.parse(dateinStr);
                    formattedDate = sdf.format(date);
                    System.out.println("-------Date format conversion------------>" + formattedDate);
                    txt_DateofBirth.setText(formattedDate);
                    System.out.println("=========date BOD============>" + dateinStr);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

        }
    };
    /**
     * Shows a one-button message dialog that only dismisses itself.
     */
    private void Alert_(String title, String Str_message) {
        final PkDialog mDialog = new PkDialog(this);
        mDialog.setDialogTitle(title);
        mDialog.setDialogMessage(Str_message);
        mDialog.setPositiveButton(getResources().getString(R.string.action_ok), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }
    /**
     * Same dialog as Alert_, but when finish is true the OK button also closes this activity.
     * post_profile_details uses this after a successful update.
     */
    private void Alert(String title, String Str_message, final boolean finish) {
        final PkDialog mDialog = new PkDialog(this);
        mDialog.setDialogTitle(title);
        mDialog.setDialogMessage(Str_message);
        mDialog.setPositiveButton(getResources().getString(R.string.action_ok), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                if (finish) {
                    finish();
                }
            }
        });
        mDialog.show();
    }
    /**
     * Builds a multipart POST carrying the user id, logs the response and ignores errors. The
     * loader is dismissed before the request is queued, so no spinner stays up while it runs.
     */
    private void Update_profile_image(String URL) {
        loader.show();
        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, URL, new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                System.out.println("======image_responce==============>" + response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("userId", str_common_id);
                return params;
            }


            @Override
            protected Map<String, DataPart> getByteData() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("avatar", String.valueOf(new DataPart("avatar.jpg", byteArray)));
                return super.getByteData();
            }
        };
        loader.dismiss();
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1));
        AppController.getInstance().addToRequestQueue(multipartRequest);

    }
    /**
     * Shows the bottom sheet with take-photo, choose-photo and cancel rows. Each row dismisses the
     * sheet after it acts, and a permission request also dismisses it right away while the system
     * prompt is shown.
     */
    private void cameraDialog() {
        //dialog initialize
        dialog = new Dialog(Edit_profile.this);
        dialog.setContentView(R.layout.sample_test);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();

        LinearLayout take_photo_lay = dialog.findViewById(R.id.lin_tak_photo);
        LinearLayout choose_photo_lay = dialog.findViewById(R.id.lin_choose_photo);
        LinearLayout cancel_lay = dialog.findViewById(R.id.lin_cancel);
        choose_photo_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("--------onclick gallery------");
                // From API 23 storage permission is granted at runtime, so it is checked first. On
                // older levels it is granted at install, and the gallery opens directly.
                if (Build.VERSION.SDK_INT >= 23) {
                    boolean gallery = checkWriteExternalStoragePermission();
                    if (gallery) {
                        chooseImageFromGallery();
                    } else {
                        requestGalleryPermission();
                    }
                } else {
                    chooseImageFromGallery();
                }
                //dismissing the dialog
                dialog.dismiss();
            }
        });
        take_photo_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("--------onclick camera------");
                // The camera needs both camera and storage permission on every API level. From API
                // 21 the photo target is shared through a FileProvider content URI; older levels
                // pass a plain file URI.
                if (checkCameraPermission() && checkWriteExternalStoragePermission()) {
                    if (Build.VERSION.SDK_INT >= 21) {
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
                //dismissing the dialog
                dialog.dismiss();
            }
        });
        cancel_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private boolean checkCameraPermission() {
        int result = ContextCompat.checkSelfPermission(Edit_profile.this, Manifest.permission.CAMERA);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    private boolean checkWriteExternalStoragePermission() {
        int result = ContextCompat.checkSelfPermission(Edit_profile.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    private void requestCameraPermission() {
        ActivityCompat.requestPermissions(Edit_profile.this, new String[]{Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_CAMERA_REQUEST_CODE);
    }

    private void requestGalleryPermission() {
        ActivityCompat.requestPermissions(Edit_profile.this, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_GALLERY_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.e("PermissionsResult", "requestCode" + requestCode);
        switch (requestCode) {
            case PERMISSION_CAMERA_REQUEST_CODE:
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= 21) {
                        try {
                            dispatchTakePictureIntent();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        chooseImageFromCamera();
                    }
                } else {
                    Toast.makeText(Edit_profile.this, "You've denied permission", Toast.LENGTH_LONG).show();
                }
                break;
            case PERMISSION_GALLERY_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    chooseImageFromGallery();
                } else {
                    Toast.makeText(Edit_profile.this, "You've denied permission", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Starts the camera only if some activity can handle the capture intent; otherwise it does
     * nothing. The photo is written to a file in external storage, and its content URI is granted
     * to every handler.
     */
    private void dispatchTakePictureIntent() throws IOException {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                return;
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // createImageFile runs again here, and that call resets destination to the same
                // path as the URI's file. This keeps the path read in onActivityResult matching
                // the file the camera writes. The authority must match the provider declared for
                // FileProvider, or getUriForFile throws.
                Uri photoURI = FileProvider.getUriForFile(getApplicationContext(), "com.ralvato.app.provider", createImageFile());
                // A content URI is unreadable to other apps without an explicit grant. So read and
                // write access goes to every activity that can take the capture intent, because
                // the user may pick any of them.
                List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                System.out.println("--------original--------->" + myCapturedImage.getAbsolutePath());
                System.out.println("--------duplicate--------->" + photoURI.getPath());
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, CAMERA_REQUEST_FLAG);

            }
        }

    }

    /**
     * Builds a timestamped path in the external storage root and points destination at an equal
     * path. Nothing is created on disk; the camera app creates the file when it writes.
     */
    private File createImageFile() throws IOException {
        String timeStamp = dateToString(new Date(), "yyyy-MM-dd-hh-mm-ss");
        File photoFile = new File(Environment
                .getExternalStorageDirectory(), timeStamp + ".jpg");
        destination = new File(Environment
                .getExternalStorageDirectory(), timeStamp + ".jpg");
        return photoFile;
    }


    /**
     * Formats with the device's default locale. With "hh" the hour is on a 12-hour clock, and
     * names have one-second resolution.
     */
    private String dateToString(Date date, String format) {
        SimpleDateFormat df = new SimpleDateFormat(format);
        return df.format(date);
    }

    /**
     * Pre-API-21 camera path: destination is set to the fixed capture file before the camera
     * starts, so onActivityResult reads the file that was written.
     */
    private void chooseImageFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        destination = myCapturedImage;
        Uri mImageUri = Uri.fromFile(myCapturedImage);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
        intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        startActivityForResult(intent, CAMERA_REQUEST_FLAG);
    }

    /**
     * Opens the system picker on external images. The result arrives as a content URI in
     * onActivityResult under GALLERY_REQUEST_FLAG.
     */
    private void chooseImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, GALLERY_REQUEST_FLAG);
    }

    /**
     * Looks up the file path of a media URI through the DATA column. Any exception in the lookup,
     * such as a null cursor or a URI the resolver can't query, falls back to the URI's own path,
     * which for a file URI is the file path itself.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String res = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        try {
            Cursor cursor = managedQuery(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            res = cursor.getString(column_index);
        } catch (Exception e) {
            res = contentUri.getPath();
        }
        return res;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // A crop result also enters this block, but only the camera case acts inside it. The
            // crop itself is handled by the separate check further down.
            if (requestCode == CAMERA_REQUEST_FLAG || requestCode == UCrop.REQUEST_CROP) {
                try {
                    if (requestCode == CAMERA_REQUEST_FLAG) {
                        Uri imageUri;
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 8;
                        System.out.println("------Destination---------->"+destination);
                        // The camera result carries no usable data here, so the path comes from
                        // destination, the file the camera was told to write.
                        imagePath = destination.getAbsolutePath();
                        System.out.println("-----imagePath-Destination---------->"+imagePath);
                        mImageCaptureUri = Uri.fromFile(new File(imagePath));
                        Log.e("selectedImagePath>", "" + mImageCaptureUri);
                        String UrisPath = getRealPathFromURI(mImageCaptureUri);
                        System.out.println("-----imagePath-path---------->"+UrisPath);
                        final File requestFile = new File(UrisPath);
                        try {
                            // The orientation is read into a matrix, but the cropper receives the
                            // unrotated file URI.
                            ExifInterface exif = new ExifInterface(requestFile.getPath());
                            int orientation = exif.getAttributeInt(
                                    ExifInterface.TAG_ORIENTATION,
                                    ExifInterface.ORIENTATION_NORMAL);
                            int rotationAngle = BitmapLoadUtils.exifToDegrees(orientation);
                            Matrix matrix = new Matrix();
                            if (orientation != 0f) {matrix.preRotate(rotationAngle);}
                        } catch (IOException e) {
                            Log.e("TAG", "Failed to get Exif data", e);
                        }
                        imageUri = Uri.fromFile(requestFile);
                        UCrop.Options options1 = new UCrop.Options();
                        options1.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
                        options1.setToolbarColor(getResources().getColor(R.color.colorPrimary));
                        options1.setActiveWidgetColor(ContextCompat.getColor(Edit_profile.this, R.color.colorPrimary));
                        // The crop writes back over its input file. 4:4 forces a square crop, and
                        // the output is capped at 8000 pixels per side.
                        UCrop.of(imageUri, imageUri).withAspectRatio(4, 4).withOptions(options1).withMaxResultSize(8000, 8000).start(Edit_profile.this);
                    }
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            } else if (requestCode == GALLERY_REQUEST_FLAG) {
                // The picker's data is assumed to be present on RESULT_OK. A URI with the matching
                // provider prefix is resolved to its file path and cropped in place.
                Uri imageUri = data.getData();
                String uriString = imageUri.toString();
                if (uriString.startsWith("content://com.sec.android.gallery3d.provider"))
                {
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(imageUri, filePathColumn, null, null, null);
                    cursor.moveToFirst();
                    int index = cursor.getColumnIndex(filePathColumn[0]);
                    String filePath = cursor.getString(index);
                    cursor.close();
                    Uri imageUri1 = Uri.fromFile(new File(filePath));
                    UCrop.Options options1 = new UCrop.Options();
                    options1.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
                    options1.setToolbarColor(getResources().getColor(R.color.colorPrimary));
                    options1.setActiveWidgetColor(ContextCompat.getColor(Edit_profile.this, R.color.colorPrimary));
                    UCrop.of(imageUri1, imageUri1).withAspectRatio(4, 4).withOptions(options1).withMaxResultSize(8000, 8000).start(Edit_profile.this);
                }
                else
                {
                    // For other providers the real path is looked up first. A null path ends
                    // handling with a toast and nothing is cropped.
                    String mCurrentPhotoPath;
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(imageUri, filePathColumn, null, null, null);
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    mCurrentPhotoPath = cursor.getString(columnIndex);
                    if (mCurrentPhotoPath == null) {
                        cursor.close();
                        Toast.makeText(this, "Picture not received", Toast.LENGTH_LONG).show();
                        return;
                    }
                    Bitmap bitMap = BitmapFactory.decodeFile(mCurrentPhotoPath);
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    final File requestFile = new File(mCurrentPhotoPath);
                    try {
                        ExifInterface exif = new ExifInterface(requestFile.getPath());
                        int orientation = exif.getAttributeInt(
                                ExifInterface.TAG_ORIENTATION,
                                ExifInterface.ORIENTATION_NORMAL);
                        int rotationAngle = BitmapLoadUtils.exifToDegrees(orientation);
                        Matrix matrix = new Matrix();
                        if (orientation != 0f) {  matrix.preRotate(rotationAngle); }
                        if (bitMap != null) {
                            // The bitmap is rotated by its EXIF orientation and compressed to a
                            // local stream. The crop below is fed the original content URI, not
                            // this bitmap.
                            bitMap = Bitmap.createBitmap(bitMap, 0, 0, bitMap.getWidth(), bitMap.getHeight(), matrix, true); // rotating bitmap
                        }
                    } catch (IOException e) {
                        Log.e("TAG", "Failed to get Exif data", e);
                    }
                    if (bitMap != null) {
                        bitMap.compress(Bitmap.CompressFormat.JPEG, 70, bytes);
                    }
                    cursor.close();
                    // The folder is re-checked because it may have been removed since onCreate. A
                    // plain file in its place is swapped for a directory.
                    if (!myImageRoot.exists()) {
                        myImageRoot.mkdir();
                    } else {
                        if (!myImageRoot.isDirectory()) {
                            myImageRoot.delete();
                            myImageRoot.mkdir();
                        }
                    }
                    // The millisecond name keeps each gallery crop in a new file, unlike the
                    // camera path, which overwrites its source.
                    final File imagePath = new File(myImageRoot, System.currentTimeMillis() + ".jpg");
                    myOutputURI = Uri.fromFile(imagePath);
                    System.out.println("----image---" + imagePath.getName());
                    UCrop.Options options1 = new UCrop.Options();
                    options1.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
                    options1.setToolbarColor(getResources().getColor(R.color.colorPrimary));
                    options1.setActiveWidgetColor(ContextCompat.getColor(Edit_profile.this, R.color.colorPrimary));
                    UCrop.of(imageUri, myOutputURI).withAspectRatio(4, 4).withOptions(options1).withMaxResultSize(8000, 8000).start(Edit_profile.this);
                }
            }
            // Final step of both image paths. It loads the cropped image, recompresses it as JPEG
            // at quality 70, shows the decoded bytes in the avatar view at once, and then uploads
            // them.
            if (requestCode == UCrop.REQUEST_CROP) {
                final Uri resultUri = UCrop.getOutput(data);
                String chan_image_path = resultUri.getPath();
                System.out.println("=======chan_image_path==========>" + chan_image_path);
                try {
                    selectedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                ByteArrayOutputStream byteArrayOutputstream = new ByteArrayOutputStream();
                selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputstream);
                 byteArray = byteArrayOutputstream.toByteArray();
                System.out.println("-------byteArray conversion------->"+byteArray);
                Bitmap check_btmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                System.out.println("======check_btmap=======================>"+check_btmap);
                ImProfileImag.setImageBitmap(check_btmap);
                // NO_WRAP leaves out line breaks, so the whole image travels as one form value.
                encodedImage = Base64.encodeToString(byteArray, Base64.NO_WRAP);
                System.out.println("======check_encodedImage=======================>"+encodedImage);
                uploadUserImg();
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            final Throwable cropError = UCrop.getError(data);
            System.out.println("========cropError===========" + cropError);
            Toast.makeText(this, "Unable to crop the picture", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Posts the avatar as a form field named avatar64, along with the user id and a file name. The
     * name is built from the current username and the time in milliseconds, for example "alex_"
     * plus the millis plus ".jpg". On status 1, any returned imageName is stored in the session.
     */
    void uploadUserImg() {
        Log.e(TAG, "uploadUserImg url=" + "https://www.shop.example/android/v10/account/update-userimage");
        StringRequest str_uploadUserImg = new StringRequest(Request.Method.POST, "https://www.shop.example/android/v10/account/update-userimage", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, "uploadUserImg onResponse" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getInt also accepts a numeric string, so a status of "1" passes as well as
                    // 1. A missing status throws and is only logged.
                    if (jsonObject.getInt("status") == 1) {

                        if (jsonObject.has("imageName")) {
                            String imageUrl = jsonObject.getString("imageName");
                            sessionManager.saveUserProfile_image(imageUrl);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "uploadUserImg onErrorResponse");
                error.printStackTrace();
                // Only the toast tells the user about a failure. The new avatar stays in the view
                // even though the server didn't save it.
                Toast.makeText(Edit_profile.this, "Unable to update profile picture", Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("avatar64",encodedImage);
                map.put("userId", str_common_id);
                map.put("imgname", str_user_name+"_"+System.currentTimeMillis()+".jpg");
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // Same policy as the other requests: 30-second timeout, one retry, no growth of the
        // timeout.
        str_uploadUserImg.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(str_uploadUserImg);
    }
}
