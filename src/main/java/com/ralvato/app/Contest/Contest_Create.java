/*
 * Runs a screen for creating a contest. The user picks a group, enters a title, price and
 * description, sets start and end dates and times, chooses yes or no for voting, and supplies an
 * image from the camera or gallery. The pickers are unlocked in order (start date, end date, start
 * time, end time) and record progress in boolean flags; picking a start date or a start time
 * clears the end-time flag, so the end time must be chosen again. Groups come from a paged GET
 * endpoint shown in a dialog, with a separate search request on each keystroke whose out-of-date
 * replies are dropped. Each image goes through permission checks, a capture or pick intent and a
 * crop step that fills byteArray; submitting validates the form, converts the labels to UTC
 * timestamps and posts a multipart request whose success returns RESULT_OK to the caller.
 */
package com.ralvato.app.Contest;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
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
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.pojo.Group_Pojo.Groups_Pojo;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.volley.VolleyMultipartRequest;
import com.ralvato.app.widgets.LoadingView;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.util.BitmapLoadUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Contest_Create extends AppCompatActivity {

    Context context;
    TextView tv_startDate, tv_endDate, tv_startTime, tv_endTime;
    private SessionManager sessionManager;
    LinearLayout lin_create_contest, lin_left;
    LoadingView loader;
    private DatePickerDialog datePickerDialog;
    /**
     * JPEG bytes of the last cropped image, at quality 70. The submit handler refuses to send
     * while this is null, and volleymultipart attaches it as the "avatar" part.
     */
    byte[] byteArray;
    /**
     * Progress flags for the four picker labels. The submit handler needs all four to be true;
     * picking a start date or a start time sets isEndTime back to false.
     */
    boolean isStartDate, isEnddate, isStartTime, isEndTime;
    /**
     * myCapturedImage is the camera target used below Lollipop. destination is the file
     * onActivityResult reads after a camera capture, so each camera path sets it before starting
     * the capture intent.
     */
    File myCapturedImage, destination;
    private Bitmap selectedBitmap;
    private static final String FRAG_TAG_DATE_PICKER = "fragment_date_picker_name";
    String myNameStr;
    File myImageRoot;
    private Bitmap bmp;
    private JSONObject obj;
    /**
     * Used both as the limit of every group-list request and as the smallest list size at which
     * the scroll listener asks for another page.
     */
    private int PAGE_SIZE = 20;
    private int PAGINATION_SIZE = 5;
    private boolean isLastPage;
    private boolean isLoading;
    /**
     * skip is the offset sent with the next paged request. getGroupList sets it to the number of
     * groups loaded so far, and it is reset to 0 each time the group dialog opens.
     */
    private int skip;
    private String UserId;
    private RecyclerView recylerview;
    private Contest_grouplistAdapter adapter;
    /**
     * customAdapter shows the paged list in groups_array and is reused for later pages. adapter is
     * rebuilt on every search reply from a fresh list.
     */
    private Contest_grouplistAdapter customAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Holds whichever dialog was opened last, either the group picker or the photo source chooser.
     * The group item-click handlers dismiss through this field.
     */
    private Dialog dialog;
    private TextView tv_item;
    /**
     * Group id sent as groupId on submit. It comes either from the launching intent or from a tap
     * in the group list.
     */
    private String strGroupId;
    /**
     * URL of the latest search request. A search reply whose URL no longer matches is ignored, so
     * only the newest query fills the list.
     */
    private String searchUrl;
    private Uri mImageCaptureUri;
    /**
     * Request codes for the camera and gallery intents. onActivityResult tells results apart only
     * by code, so these must stay distinct from each other and from UCrop.REQUEST_CROP.
     */
    private static int CAMERA_REQUEST_FLAG = 1021;
    private static int GALLERY_REQUEST_FLAG = 891;
    private final int PERMISSION_CAMERA_REQUEST_CODE=230;
    private final int PERMISSION_GALLERY_REQUEST_CODE=235;
    String encodedImage;
    CircleImageView imgGroupLogo;
    String myDirectoryNameStr = "";
    private Uri myOutputURI;
    /**
     * Accumulated pages from getGroupList. It is cleared when a page arrives with skip at 0 and
     * appended to otherwise.
     */
    ArrayList<Groups_Pojo> groups_array = new ArrayList<>();
    EditText ed_contesttitle, ed_price, ed_description;
    TextView text_name_center;
    /**
     * Vote choice sent to the server: "1" after tapping yes, "0" after tapping no, and null until
     * one is tapped, which blocks submission.
     */
    private String strVote = null;
    String imagePath;
    TextView autocomplete;
    TextView tv_yes, tv_no;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contest_creation);
        context = this;
        tv_startDate = findViewById(R.id.tv_startDate);
        tv_endDate = findViewById(R.id.tv_endDate);
        tv_startTime = findViewById(R.id.tv_startTime);
        tv_endTime = findViewById(R.id.tv_endTime);
        autocomplete = findViewById(R.id.autocomplete);
        imgGroupLogo = findViewById(R.id.image_logo);
        sessionManager = new SessionManager(context);
        lin_create_contest = findViewById(R.id.lin_create_contest);
        ed_contesttitle = findViewById(R.id.ed_contesttitle);
        ed_price = findViewById(R.id.ed_price);
        ed_description = findViewById(R.id.ed_description);
        lin_left = findViewById(R.id.lin_left);
        // The user id from the stored login session. It goes into every group-list URL and into
        // the userId field of the contest post.
        UserId = sessionManager.get_login_status().get("userId");
        obj = new JSONObject();
        loader = new LoadingView(context);
        tv_yes = findViewById(R.id.tv_yes);
        tv_no = findViewById(R.id.tv_no);
        text_name_center = findViewById(R.id.text_name_center);
        text_name_center.setText("Create Contest");

        // When the caller passes a group id, the group is fixed: the label shows the passed name
        // and is disabled, so its click listener cannot open the picker.
        if (getIntent().hasExtra("groupid")) {
            autocomplete.setText(getIntent().getStringExtra("groupname"));
            strGroupId = getIntent().getStringExtra("groupid");
            autocomplete.setEnabled(false);
        }
        // Ensures the save folder under the shared Pictures directory exists. If a plain file
        // already has that name, it is deleted and a directory is created in its place.
        myImageRoot = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), myDirectoryNameStr);
        if (!myImageRoot.exists()) {
            myImageRoot.mkdir();
        } else {
            if (!myImageRoot.isDirectory()) {
                myImageRoot.delete();
                myImageRoot.mkdir();
            }
        }
        // The capture file name comes from the time this screen was created, to the second, using
        // the 12-hour hh field. Every pre-Lollipop capture on this screen therefore writes to the
        // same file.
        myNameStr = dateToString(new Date(), "yyyy-MM-dd-hh-mm-ss");
        myCapturedImage = new File(myImageRoot, myNameStr + ".jpg");
        // Yes and no act as a two-way toggle. Each tap styles the tapped view as selected, resets
        // the other one and records the choice in strVote.
        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_yes.setBackgroundResource(R.drawable.borderwithselectedvoting);
                tv_yes.setTextColor(getResources().getColorStateList(R.color.white));
                tv_no.setBackgroundResource(R.drawable.borderwithcolor);
                tv_no.setTextColor(getResources().getColorStateList(R.color.colorPrimary));
                strVote = "1";
            }
        });
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_no.setBackgroundResource(R.drawable.borderwithselectedvoting);
                tv_no.setTextColor(getResources().getColorStateList(R.color.white));
                tv_yes.setBackgroundResource(R.drawable.borderwithcolor);
                tv_yes.setTextColor(getResources().getColorStateList(R.color.colorPrimary));
                strVote = "0";
            }
        });
        // The back control closes the screen without setting a result.
        lin_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Checks are run in a fixed order, and only the first failing one shows an alert: group,
        // title, price, description, all four date and time flags, vote, then image. A
        // ParseException from reading the labels back is only printed, and nothing is sent.
        lin_create_contest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!autocomplete.getText().toString().equals("")) {
                        if (!ed_contesttitle.getText().toString().equals("")) {
                            if (!ed_price.getText().toString().equals("")) {
                                if (!ed_description.getText().toString().equals("")) {
                                    // The flags show only that each picker was used. The end-time
                                    // handler separately ensures the end falls after the start.
                                    if (isStartTime && isEndTime && isStartDate && isEnddate) {
                                        if (strVote != null) {
                                            // labelFormat reads the labels back into a Date. For
                                            // example, "09:05 PM" is read through hh and a as
                                            // 21:05. sdf then writes that instant in UTC with
                                            // milliseconds for the server. Start and end pass
                                            // through the same formats, so their order is kept.
                                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                                            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                                            SimpleDateFormat labelFormat = new SimpleDateFormat("yyyy/MM/dd hh:mm a");
                                            Date start_date = labelFormat.parse(tv_startDate.getText().toString() + " " + tv_startTime.getText().toString());
                                            Date end_date = labelFormat.parse(tv_endDate.getText().toString() + " " + tv_endTime.getText().toString());
                                            String start_time = sdf.format(start_date);
                                            String end_time = sdf.format(end_date);
                                            // The image is checked last, after the timestamps are
                                            // built, so a missing image is reported only when
                                            // every other field is valid.
                                            if (byteArray == null) {
                                                Alert(getResources().getString(R.string.alert), "Please load contest image");
                                            } else {
                                                // The button is disabled before posting so repeated
                                                // taps cannot send duplicate contests. The network
                                                // callbacks enable it again when a request fails.
                                                lin_create_contest.setEnabled(false);
                                                volleymultipart(start_time, end_time);
                                            }
                                        } else {
                                            Alert(getResources().getString(R.string.alert), "Kindly select the vote");
                                        }
                                    } else {
                                        Alert(getResources().getString(R.string.alert), "Please set proper date");
                                    }
                                } else {
                                    Alert(getResources().getString(R.string.alert), "Enter Description");
                                }
                            } else {
                                Alert(getResources().getString(R.string.alert), "Enter Price");
                            }
                        } else {
                            Alert(getResources().getString(R.string.alert), "Enter Title");
                        }
                    } else {
                        Alert(getResources().getString(R.string.alert), "Select Group");
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        imgGroupLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraDialog();
            }
        });
        tv_startDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date.
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months are zero-based, hence the +1. The label has no zero
                        // padding; for example, month index 2 and day 5 end in "/3/5". The
                        // labelFormat used on submit reads this form back.
                        tv_startDate.setText(year + "/" + (month + 1) + "/" + dayOfMonth);
                        isStartDate = true;
                        // A new start date can move the start past a previously chosen end, so the
                        // end time must be picked again.
                        isEndTime = false;
                    }
                }, year, month, day);
                // Sets the minimum date to one second before now, so today remains selectable
                // while earlier days are blocked.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                datePickerDialog.show();
            }
        });
        tv_endDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (isStartDate) {
                        Calendar cal = Calendar.getInstance();
                        // Reads the start date label back at midnight. The result both opens the
                        // end picker on the start date and sets its minimum, so an end date
                        // earlier than the start cannot be picked.
                        cal.setTime(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(tv_startDate.getText().toString() + " 00:00:00"));
                        int year = cal.get(Calendar.YEAR);
                        int month = cal.get(Calendar.MONTH);
                        int day = cal.get(Calendar.DAY_OF_MONTH);
                        datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                tv_endDate.setText(year + "/" + (month + 1) + "/" + dayOfMonth);
                            }
                        }, year, month, day);
                        // The minimum is the start date's midnight, so choosing the same day as
                        // the start is allowed and the end-time check then decides the order.
                        datePickerDialog.getDatePicker().setMinDate(cal.getTimeInMillis());
                        datePickerDialog.show();
                        isEnddate = true;
                    } else {
                        Alert("Alert", "Please Set the Start Date");
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        tv_startTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start time can only be chosen after both dates are set, since the end-time
                // check compares full date-and-time values.
                if (isStartDate && isEnddate) {
                    Calendar cal_2 = Calendar.getInstance();
                    int hour = cal_2.get(Calendar.HOUR_OF_DAY);
                    int minutes = cal_2.get(Calendar.MINUTE);
                    TimePickerDialog timePickerDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hour, int min) {
                            Date date;
                            try {
                                // Rebuilds the picked time as text and reformats it with a 12-hour
                                // clock. For example, hour 21 and minute 5 give "21:5", which H:mm
                                // reads as 21:05 and KK:mm a writes as "09:05 PM". KK runs from 00
                                // to 11, so 12:30 in the afternoon is shown as "00:30 PM".
                                String time2 = "" + hour + ":" + min;
                                SimpleDateFormat sdf = new SimpleDateFormat("H:mm");
                                date = sdf.parse(time2);
                                SimpleDateFormat outputFormat = new SimpleDateFormat("KK:mm a");
                                String setTime = outputFormat.format(date);
                                tv_startTime.setText(setTime);
                                // Changing the start time can invalidate an end time chosen
                                // earlier, so the end time must be picked again.
                                isEndTime = false;
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                        }
                    }, hour, minutes, false);
                    timePickerDialog.setTitle("Select Time");
                    timePickerDialog.show();
                    isStartTime = true;
                } else {
                    Alert("Alert", "Please Select the Dates");
                }

            }
        });
        tv_endTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The end time needs both dates and the start time, because it is checked
                    // against the full start value.
                    if (isStartDate && isEnddate && isStartTime) {
                        Calendar cal_2 = Calendar.getInstance();
                        int hour = cal_2.get(Calendar.HOUR_OF_DAY);
                        int minutes = cal_2.get(Calendar.MINUTE);

                        TimePickerDialog timePickerDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hour, int min) {
                                Date date;
                                try {
                                    // KK matches the hour field written into the time labels, so
                                    // both labels are read back with the same rule they were
                                    // written with.
                                    SimpleDateFormat labelFormat = new SimpleDateFormat("yyyy/MM/dd KK:mm a");
                                    String time = "" + hour + ":" + min;
                                    SimpleDateFormat sdf = new SimpleDateFormat("H:mm");
                                    date = sdf.parse(time);
                                    SimpleDateFormat outputFormat = new SimpleDateFormat("KK:mm a");
                                    String setTime = outputFormat.format(date);
                                    Date start_date = labelFormat.parse(tv_startDate.getText().toString() + " " + tv_startTime.getText().toString());
                                    Date end_date = labelFormat.parse(tv_endDate.getText().toString() + " " + setTime);
                                    // The comparison is strict. An end equal to the start, or
                                    // earlier than it, leaves the label and isEndTime unchanged
                                    // and only shows a toast; for example, the same date with a
                                    // start of "09:05 PM" and an end of "09:00 PM" is rejected.
                                    if (start_date.getTime() < end_date.getTime()) {
                                        tv_endTime.setText(setTime);
                                        isEndTime = true;
                                    } else {
                                        Toast.makeText(context, "Please select valid time", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, hour, minutes, false);
                        timePickerDialog.setTitle("Select Time");
                        timePickerDialog.show();

                    } else {
                        // A missing start time is reported before missing dates, even when both
                        // are missing.
                        if (!isStartTime) {
                            Alert("Alert", "Please Select the Start Time");
                        } else {
                            Alert("Alert", "Please Select the Dates");
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        autocomplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the group picker. It combines a search box that queries on every
                // keystroke with a paged list that loads more as it is scrolled.
                dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogSlideAnimation;
                dialog.setCancelable(true);
                dialog.getWindow().setGravity(Gravity.CENTER);
                dialog.setContentView(R.layout.contest_group_select);
                dialog.show();
                ImageView img_back = dialog.findViewById(R.id.img_back);
                EditText etserach = dialog.findViewById(R.id.etSearchGroup);
                etserach.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Each keystroke starts a new search from offset 0 with the typed text
                        // URL-encoded. Clearing the box sends an empty groupName.
                        String final_url = "https://api.contest-app.example/android/v10/get-group-list?userId=" + UserId + "&skip=0&limit=" + PAGE_SIZE + "&groupName=" + Uri.encode(s.toString());
                        getGroupListSearch(final_url);

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                tv_item = dialog.findViewById(R.id.tv_item);
                recylerview = dialog.findViewById(R.id.rlay_group);
                // Attaches the pagination listener. It uses mLayoutManager, which is assigned on
                // the next line, and it checks that field for null before reading from it.
                recylerview.addOnScrollListener(recyclerViewOnScrollListener);
                mLayoutManager = new LinearLayoutManager(context);
                recylerview.setLayoutManager(mLayoutManager);
                recylerview.setHasFixedSize(true);
                // Resets paging on every open, so the first request below starts at offset 0 and
                // getGroupList clears any list left from an earlier open.
                skip = 0;
                isLoading = false;
                isLastPage = false;
                img_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                String final_url = "https://api.contest-app.example/android/v10/get-group-list?userId=" + UserId + "&skip=" + skip + "&limit=" + PAGE_SIZE;
                getGroupList(final_url);
            }
        });

    }

    // Recycler Scrol listener for Pagination purpose
    private RecyclerView.OnScrollListener recyclerViewOnScrollListener =
            new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Loads another page when the last visible row reaches the end of the list.
                    // For example, with 20 items and 6 visible rows starting at position 14, 6 +
                    // 14 >= 20, so the next request is sent with skip set to 20.
                    if (mLayoutManager != null) {
                        int visibleItemCount = mLayoutManager.getChildCount();
                        int totalItemcount = mLayoutManager.getItemCount();
                        int pastitemCount = mLayoutManager.findFirstVisibleItemPosition();
                        if (!isLoading && !isLastPage) {
                            System.out.println("=========chan==load_more====>" + skip);
                            // Requiring at least PAGE_SIZE items means a first page shorter than
                            // 20 never triggers a further request. pastitemCount is -1 when
                            // nothing is laid out, which the middle test excludes.
                            if ((visibleItemCount + pastitemCount) >= totalItemcount
                                    && pastitemCount >= 0 && totalItemcount >= PAGE_SIZE) {
                                String final_url = "https://api.contest-app.example/android/v10/get-group-list?userId=" + UserId +
                                        "&skip=" + skip + "&limit=" + PAGE_SIZE;
                                // isLoading is raised before sending, so further scroll events
                                // cannot send the same page again until the reply or error clears
                                // it.
                                isLoading = true;
                                getGroupList(final_url);
                            }
                        }
                    }
                }

            };

    //======= Retreiving group list from sever using Volley============
    private void getGroupListSearch(final String final_url) {
        // Records this query as the latest one before sending, so the staleness check below can
        // tell it apart from earlier queries.
        searchUrl = final_url;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, final_url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("group_list_Responce---", response);
                        isLoading = false;
                        // Drops replies to older queries. For example, after typing "a" then "ab",
                        // a late reply for "a" finds searchUrl ending in "ab" and is ignored.
                        if (!final_url.equals(searchUrl)) {
                            return;
                        }
                        // Search results go into a new local list and do not touch groups_array or
                        // skip. Each reply replaces what is shown rather than adding to it.
                        ArrayList<Groups_Pojo> group_array = new ArrayList<>();
                        try {
                            //converting response to json object
                            JSONObject obj = new JSONObject(String.valueOf(response));
                            // Only status "1" is read as success. Any other status, or unparsable
                            // JSON, leaves the local list empty, which shows the empty-state text
                            // below.
                            if (obj.getString("status").equals("1")) {
                                JSONArray dataarry = obj.getJSONArray("response");
                                if (dataarry.length() > 0) {
                                    for (int k = 0; k < dataarry.length(); k++) {
                                        Groups_Pojo groups_pojo = new Groups_Pojo();
                                        JSONObject jsondata = dataarry.getJSONObject(k);
                                        groups_pojo.setId(jsondata.getString("_id"));
                                        groups_pojo.setLogo(jsondata.getString("logo"));
                                        groups_pojo.setSlug(jsondata.getString("slug"));
                                        groups_pojo.setTitle(jsondata.getString("title"));
                                        groups_pojo.setDescription(jsondata.getString("description"));
                                        group_array.add(groups_pojo);
                                    }
                                } else {
                                    // An empty result marks the list as finished, so the scroll
                                    // listener stops requesting further pages.
                                    isLastPage = true;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (group_array.size() > 0) {
                            if (context != null) {
                                tv_item.setVisibility(View.GONE);
                                recylerview.setVisibility(View.VISIBLE);
                                // Tapping a group copies its title and id into the form and closes
                                // the picker through the shared dialog field.
                                adapter = new Contest_grouplistAdapter(context, group_array, new Contest_grouplistAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(Groups_Pojo group) {
                                        autocomplete.setText(group.getTitle().toString());
                                        strGroupId = group.getId();
                                        dialog.dismiss();
                                    }
                                });
                                recylerview.setAdapter(adapter);

                            }
                        } else {
                            tv_item.setVisibility(View.VISIBLE);
                            recylerview.setVisibility(View.GONE);
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // These request headers are identical in both group-list requests: a form content
                // type, the app version and the platform name.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("appVersion", "1.1.96");
                headers.put("apptype", "android");
                return headers;
            }
        };
        System.out.println("-------------url--------------" + final_url);
        // Each try waits 9 seconds, and one retry is allowed. Volley adds timeout times multiplier
        // after a failed try, so with 1.0 the retry waits 18 seconds.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(9000, 1,
                1.0f));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    //======= Retreiving group list from sever using Volley============
    private void getGroupList(String final_url) {
        // Loads one page of groups at the offset in the URL and merges it into groups_array. It
        // then moves skip to the new list size, so the next scroll request continues where this
        // one ended.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, final_url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("group_list_Responce---", response);
                        isLoading = false;
                        try {
                            //converting response to json object
                            JSONObject obj = new JSONObject(String.valueOf(response));
                            if (obj.getString("status").equals("1")) {
                                JSONArray dataarry = obj.getJSONArray("response");
                                if (dataarry.length() > 0) {
                                    // An offset of 0 means a fresh load, so results kept from an
                                    // earlier opening of the dialog are dropped before adding. A
                                    // later page keeps the earlier rows and appends to them.
                                    if (skip == 0) {
                                        groups_array.clear();
                                    }
                                    for (int k = 0; k < dataarry.length(); k++) {
                                        Groups_Pojo groups_pojo = new Groups_Pojo();
                                        JSONObject jsondata = dataarry.getJSONObject(k);
                                        // Unlike the search path, a missing field here becomes an
                                        // empty string instead of throwing, so one incomplete
                                        // record does not abort the whole page.
                                        if (jsondata.has("_id")) {
                                            groups_pojo.setId(jsondata.getString("_id"));
                                        } else {
                                            groups_pojo.setId("");
                                        }
                                        if (jsondata.has("logo")) {
                                            groups_pojo.setLogo(jsondata.getString("logo"));
                                        } else {
                                            groups_pojo.setLogo("");
                                        }
                                        if (jsondata.has("slug")) {
                                            groups_pojo.setSlug(jsondata.getString("slug"));
                                        } else {
                                            groups_pojo.setSlug("");
                                        }
                                        if (jsondata.has("title")) {
                                            groups_pojo.setTitle(jsondata.getString("title"));
                                        } else {
                                            groups_pojo.setTitle("");
                                        }
                                        if (jsondata.has("description")) {
                                            groups_pojo.setDescription(jsondata.getString("description"));
                                        } else {
                                            groups_pojo.setDescription("");
                                        }
                                        groups_array.add(groups_pojo);
                                    }
                                } else {
                                    // An empty page means the server has nothing past this offset,
                                    // so scrolling no longer requests more.
                                    isLastPage = true;
                                }
                                isLoading = false;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // A failed or empty reply still shows whatever earlier pages were loaded.
                        // The empty-state text appears only when no groups have been loaded at
                        // all.
                        if (groups_array.size() > 0 && groups_array != null) {
                            if (context != null) {
                                tv_item.setVisibility(View.GONE);
                                recylerview.setVisibility(View.VISIBLE);
                                // For later pages the existing adapter is notified because it
                                // holds groups_array itself. The first page builds a new adapter
                                // that wraps that list.
                                if (skip != 0 && customAdapter != null) {
                                    customAdapter.notifyDataSetChanged();
                                } else {
                                    customAdapter = new Contest_grouplistAdapter(context, groups_array, new Contest_grouplistAdapter.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(Groups_Pojo group) {
                                            autocomplete.setText(group.getTitle().toString());
                                            strGroupId = group.getId();
                                            dialog.dismiss();
                                        }
                                    });
                                    recylerview.setAdapter(customAdapter);
                                }
                                // The next offset equals the number of groups held. For example,
                                // after two full pages skip becomes 40.
                                skip = groups_array.size();
                            }
                        } else {
                            tv_item.setVisibility(View.VISIBLE);
                            recylerview.setVisibility(View.GONE);
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Clears the loading guard on failure, so the next scroll can retry the same page.
                isLoading = false;
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("userid", UserId);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("appVersion", "1.1.96");
                headers.put("apptype", "android");
                return headers;
            }
        };
        System.out.println("-------------url--------------" + final_url);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(9000, 1,
                1.0f));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    // Camera dialog
    private void cameraDialog() {
        // Shows the photo source sheet at the bottom of the screen. Each choice checks permissions
        // first; if they are missing it requests them, and the matching permission callback
        // resumes the same choice once they are granted.
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.sample_test);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
        LinearLayout lin_Take_Photo = (LinearLayout) dialog.findViewById(R.id.lin_tak_photo);
        LinearLayout choosePhotoLayout = (LinearLayout) dialog.findViewById(R.id.lin_choose_photo);
        LinearLayout lin_cancel = (LinearLayout) dialog.findViewById(R.id.lin_cancel);
        choosePhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("--------onclick gallery------");
                // Runtime permissions exist only from Marshmallow on; older versions grant them at
                // install, so the picker opens directly.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    if(checkWriteExternalStoragePermission()){
                        chooseImageFromGallery();
                    }else{
                        requestGalleryPermission();
                    }
                }else{
                    chooseImageFromGallery();
                }
                dialog.dismiss();

            }
        });
        lin_Take_Photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("--------onclick camera------");
                // The camera needs both camera and storage access because the photo is written to
                // a file before it is cropped.
                if(checkCameraPermission() && checkWriteExternalStoragePermission()){
                    // From Lollipop on, the capture target is shared through FileProvider; older
                    // versions pass a plain file URI.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        try {
                            dispatchTakePictureIntent();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        chooseImageFromCamera();
                    }
                }else{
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
    private boolean checkCameraPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }
    private boolean checkWriteExternalStoragePermission() {
        return (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }


    private void requestGalleryPermission() {
        ActivityCompat.requestPermissions( this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE  }, PERMISSION_GALLERY_REQUEST_CODE );
    }
    private void chooseImageFromGallery() {
        // Picks from the shared image store. The returned content URI is handled under
        // GALLERY_REQUEST_FLAG in onActivityResult.
        Intent galleryIntent=new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent,GALLERY_REQUEST_FLAG);
    }

    // Request for camera permission
    private void requestCameraPermission() {
        ActivityCompat.requestPermissions( this, new String[] { Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE  }, PERMISSION_CAMERA_REQUEST_CODE );
    }

    // Open camera and click a picture
    private void chooseImageFromCamera(){
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Passes a file URI as the capture target and records the same file in destination, where
        // onActivityResult looks for the photo.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(myCapturedImage));
        destination = myCapturedImage;
        // Asks the camera app to start with the front-facing camera; this extra is only a hint
        // that camera apps may ignore.
        cameraIntent.putExtra("android.intent.extras.CAMERA_FACING", Camera.CameraInfo.CAMERA_FACING_FRONT);
        startActivityForResult(cameraIntent, CAMERA_REQUEST_FLAG);
    }
    // Converting date to String
    private String dateToString(Date date, String format) {
        // Formats in the device's default time zone and locale.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void dispatchTakePictureIntent() throws IOException {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(context.getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                // createImageFile also sets destination, which is the path onActivityResult reads
                // after the capture.
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File

            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // Wraps the target in a content URI under this app's provider authority, so the
                // camera app can write to it without raw file access.
                Uri photoURI = FileProvider.getUriForFile(context,
                        "com.ralvato.app.provider",
                        createImageFile());
                // Grants read and write on the URI to every activity that can handle the capture
                // intent, because the one the user will choose is not known in advance.
                List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    context.grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                System.out.println("--------original--------->"+myCapturedImage.getAbsolutePath());
                System.out.println("--------duplicate--------->"+photoURI.getPath());

                // The camera writes the full-size photo to this URI, and the result is handled
                // under CAMERA_REQUEST_FLAG.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, CAMERA_REQUEST_FLAG);
            }
        }
    }
    private File createImageFile() throws IOException {
        // Names the photo with a timestamp to the second at the root of external storage, and
        // points destination at the same path so the result handler finds it.
        String timeStamp = dateToString(new Date(), "yyyy-MM-dd-hh-mm-ss");
        File image = new File(Environment.getExternalStorageDirectory(), timeStamp + ".jpg");
        destination = new File(Environment.getExternalStorageDirectory(), timeStamp + ".jpg");
        return image;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("selectedImagePath>","" + resultCode+"Request Code : "+requestCode);
        // Cancelled results do nothing. A failed crop arrives with UCrop.RESULT_ERROR instead of
        // RESULT_OK and is handled at the end.
        if (resultCode == RESULT_OK) {
            // A crop result enters this branch too, but the inner test only acts on camera
            // results, so the crop output itself is handled by the block after the if-else.
            if (requestCode == CAMERA_REQUEST_FLAG || requestCode == UCrop.REQUEST_CROP) {

                try {
                    if (requestCode == CAMERA_REQUEST_FLAG) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 8;
                        System.out.println("------Destination---------->" + destination);
                        imagePath = destination.getAbsolutePath();
                        System.out.println("-----imagePath-Destination---------->" + imagePath);
                        mImageCaptureUri = Uri.fromFile(new File(imagePath));
                        Log.e("selectedImagePath>",""+mImageCaptureUri);
                        // For a file URI, the media query does not yield a cursor with the DATA
                        // column, so getRealPathFromURI falls back to the URI's own path, which is
                        // the destination file.
                        String selectedImagePath = getRealPathFromURI(mImageCaptureUri);
                        System.out.println("-----imagePath-path---------->" + selectedImagePath);
                        File f = new File(selectedImagePath);
                        try {
                            ExifInterface exif = new ExifInterface(f.getPath());
                            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                            int angle = 0;
                            angle = BitmapLoadUtils.exifToDegrees(orientation);
                            Matrix mat = new Matrix();
                            if (orientation != 0f) {
                                mat.preRotate(angle);
                            }
                        } catch (IOException e) {
                            Log.e("TAG", "Failed to get Exif data", e);
                        }
                        Uri sourceUri = Uri.fromFile(f);
                        UCrop.Options options1 = new UCrop.Options();
                        options1.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
                        options1.setToolbarColor(getResources().getColor(R.color.colorPrimary));
                        options1.setActiveWidgetColor(ContextCompat.getColor(context, R.color.colorPrimary));
                        // Starts cropping with the same file as source and output, so the crop
                        // overwrites the captured photo. The result comes back under
                        // UCrop.REQUEST_CROP, with each side capped at 8000 pixels.
                        UCrop.of(sourceUri, sourceUri)
                                .withMaxResultSize(8000, 8000)
                                .withOptions(options1)
                                .start(this);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (requestCode == GALLERY_REQUEST_FLAG) {

                    // The picker returns a content URI; the two branches below differ in how they
                    // turn it into the source for cropping.
                    Uri selectedImageUri = data.getData();
                    String imagepath;
                    // URIs starting with that gallery provider prefix are resolved to a file path
                    // from the DATA column, and that file is cropped in place.
                    if (selectedImageUri.toString().startsWith("content://com.sec.android.gallery3d.provider")) {

                        String[] filePath = {MediaStore.Images.Media.DATA};
                        Cursor c = context.getContentResolver().query(selectedImageUri, filePath, null, null, null);
                        c.moveToFirst();
                        int columnIndex = c.getColumnIndex(filePath[0]);
                        imagepath = c.getString(columnIndex);
                        c.close();
                        File imageFile = new File(imagepath);
                        Uri imageUri = Uri.fromFile(imageFile);
                        UCrop.Options options1 = new UCrop.Options();
                        options1.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
                        options1.setToolbarColor(getResources().getColor(R.color.colorPrimary));
                        options1.setActiveWidgetColor(ContextCompat.getColor(context, R.color.colorPrimary));
                        UCrop.of(imageUri, imageUri)
                                .withOptions(options1)
                                .withMaxResultSize(8000, 8000)
                                .start(this);
                    } else {
                        Bitmap bitmap = null;
                        String[] filePath = {MediaStore.Images.Media.DATA};
                        // For other providers the DATA column gives a file path, which is used to
                        // decode the picture and read its orientation tag.
                        Cursor c = context.getContentResolver().query(selectedImageUri, filePath, null, null, null);
                        c.moveToFirst();
                        int columnIndex = c.getColumnIndex(filePath[0]);
                        String picturePath = c.getString(columnIndex);
                        c.close();
                        bitmap = (BitmapFactory.decodeFile(picturePath));
                        ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
                        // A null path is replaced before building the File, because the File
                        // constructor rejects null.
                        File f = new File(picturePath != null ? picturePath : "");
                        try {
                            ExifInterface exif = new ExifInterface(f.getPath());
                            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                            int angle = 0;
                            angle = BitmapLoadUtils.exifToDegrees(orientation);
                            Matrix mat = new Matrix();
                            if (orientation != 0f) {
                                mat.preRotate(angle);
                            }
                            if (null != bitmap) {
                                // Applies the EXIF rotation to the decoded bitmap, with filtering;
                                // for example, a ROTATE_90 tag becomes a 90-degree turn.
                                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mat, true); // rotating bitmap
                            }
                        } catch (IOException e) {
                            Log.e("TAG", "Failed to get Exif data", e);
                        }
                        if (bitmap != null) {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayBitmapStream);
                        }
                        // for saving the images
                        if (!myImageRoot.exists()) {
                            myImageRoot.mkdir();
                        } else if (!myImageRoot.isDirectory()) {
                            myImageRoot.delete();
                            myImageRoot.mkdir();
                        }
                        // The crop output gets a new file in the save folder named by the current
                        // time in milliseconds, so each pick writes its own file and leaves the
                        // original picture unchanged.
                        String name = Long.toString(System.currentTimeMillis()) + ".jpg";
                        File fileSave = new File(myImageRoot, name);
                        myOutputURI = Uri.fromFile(fileSave);
                        System.out.println("----image---" + fileSave.getName());
                        UCrop.Options options = new UCrop.Options();
                        options.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
                        options.setToolbarColor(getResources().getColor(R.color.colorPrimary));
                        options.setActiveWidgetColor(ContextCompat.getColor(context, R.color.colorPrimary));
                        // Unlike the other two paths, the source here is the original content URI
                        // and the output is the new file.
                        UCrop.of(selectedImageUri, myOutputURI)
                                .withOptions(options)
                                .withMaxResultSize(8000, 8000)
                                .start(this);
                    }
                }
            }


            // Runs for crop results from all three paths. It decodes the crop output, shows it in
            // the logo view and stores its bytes for upload.
            if (requestCode == UCrop.REQUEST_CROP) {
                final Uri resultUri = UCrop.getOutput(data);
                String resultPath = resultUri.getPath();
                System.out.println("=======chan_image_path==========>" + resultPath);
                try {
                    // Reads the cropped image back through the content resolver from the URI uCrop
                    // returned.
                    selectedBitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), resultUri);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
                // Re-encodes as JPEG at quality 70, and each new crop replaces the previous bytes.
                // These bytes are what the submit check looks for and what is uploaded as the
                // avatar.
                byteArray = stream.toByteArray();
                System.out.println("-------byteArray conversion------->" + byteArray);
                bmp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                System.out.println("======check_btmap=======================>" + bmp);
                imgGroupLogo.setImageBitmap(selectedBitmap);
                // Base64 without line breaks, kept in encodedImage alongside the raw bytes.
                encodedImage = Base64.encodeToString(byteArray, Base64.NO_WRAP);
                System.out.println("======check_encodedImage=======================>" + encodedImage);
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            // The crop error is printed and the user sees a toast; byteArray keeps any image from
            // an earlier crop.
            final Throwable cropError = UCrop.getError(data);
            System.out.println("========cropError===========" + cropError);
            Toast.makeText(this, "Unable to crop the picture", Toast.LENGTH_LONG).show();
        }
    }

    // get actual path of image from uri
    private String getRealPathFromURI(Uri uri) {
        // Looks up the file path in the media store's DATA column. If the query or the cursor
        // access throws, for example on a file URI, it returns the URI's own path.
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = managedQuery(uri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } catch (Exception e) {
            return uri.getPath();
        }
    }

    // After permission granted to take photo from camera and gallery, choose option
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked here. The permissions are checked again before the
        // picker or camera opens, and a missing one is requested anew.
        if ( (requestCode == PERMISSION_GALLERY_REQUEST_CODE || requestCode == PERMISSION_CAMERA_REQUEST_CODE) && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Once a permission is granted, the same checks as the dialog tap run again, so a
            // still-missing permission leads to another request instead of a failed intent.
            if (requestCode == PERMISSION_GALLERY_REQUEST_CODE) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    if(checkWriteExternalStoragePermission()){
                        chooseImageFromGallery();
                    }else{
                        requestGalleryPermission();
                    }
                }else{
                    chooseImageFromGallery();
                }
            } else if (requestCode == PERMISSION_CAMERA_REQUEST_CODE) {
                // Camera and storage are checked again because only the first result was examined
                // above.
                if(checkCameraPermission() && checkWriteExternalStoragePermission()){
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        try {
                            dispatchTakePictureIntent();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        chooseImageFromCamera();
                    }
                }else{
                    requestCameraPermission();
                }
            }else{
                Toast.makeText(this,"Oops you just denied the permission",Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == PERMISSION_GALLERY_REQUEST_CODE || requestCode == PERMISSION_CAMERA_REQUEST_CODE) {
            Toast.makeText(this,"Oops you just denied the permission",Toast.LENGTH_LONG).show();
        }
    }

   /**
    * Posts the same text fields as volleymultipart to the create-contest endpoint, but this
    * request does not override getByteData to add an image. Status "1" shows a success dialog that
    * returns RESULT_OK.
    */
   public void volleymultipartEdit(final String start_time, final String end_time){
       loader.show(true);
       VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, "https://api.contest-app.example/android/v10/create-contest",
               new com.android.volley.Response.Listener<NetworkResponse>() {
                   String final_url = null;
                   @Override
                   public void onResponse(NetworkResponse response) {
                       String str_response = new String(response.data);
                       Log.d("group_creation_Responce---", str_response);
                       try {
                           JSONObject obj = new JSONObject(str_response);
                           // Only status "1" counts as success. Any other status re-enables the
                           // button without showing a message.
                           if (obj.getString("status").equalsIgnoreCase("1")) {
                               loader.dismiss();
                               lin_create_contest.setEnabled(true);
                               Alert_sucess("Success","Group has Updated sucessfully");
                           } else {
                               lin_create_contest.setEnabled(true);

                           }

                       } catch (JSONException e) {
                           e.printStackTrace();
                       } catch (Exception e) {
                           e.printStackTrace();
                       }

                   }
               }, new com.android.volley.Response.ErrorListener() {
           @Override
           public void onErrorResponse(VolleyError error) {
               loader.dismiss();
               String message = "Unknown error";
               NetworkResponse networkResponse = error.networkResponse;
               // A null networkResponse means no HTTP reply arrived. Here the button is re-enabled
               // only in that case, and the chosen message is only logged.
               if (networkResponse == null) {
                   if (error.getClass().equals(TimeoutError.class)) {
                       message = "Request timeout";
                   } else if (error.getClass().equals(NoConnectionError.class)) {
                       message = "Failed to connect server";
                   }
                   lin_create_contest.setEnabled(true);
               }
               Log.i("Error", message);
               error.printStackTrace();
           }
       }) {
           @Override
           public Map<String, String> getHeaders() throws AuthFailureError {
               return new HashMap<>();
           }
           @Override
           protected Map<String, String> getParams() {
               // Text fields of the form. The same UTC timestamp is sent as both start_date and
               // start_time, and likewise for the end.
               Map<String, String> params = new HashMap<>();
               params.put("title",ed_contesttitle.getText().toString());
               params.put("description",ed_description.getText().toString());
               params.put("userId",UserId);
               params.put("groupId",strGroupId);
               params.put("start_date",start_time);
               params.put("end_date",end_time);
               params.put("start_time",start_time);
               params.put("end_time",end_time);
               params.put("price",ed_price.getText().toString());
               params.put("vote",strVote);

               params.put("status", "1");
               Log.d("group_data---",String.valueOf(params));
               return params;
           }
       };

       multipartRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1,
               1.0f));
       multipartRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
       multipartRequest.setShouldCache(false);

       //adding the request to volley
       AppController.getInstance().addToRequestQueue(multipartRequest);
   }
    /**
     * Sends the contest as a multipart POST with the form text fields and the cropped image. It is
     * called only after the submit handler's checks pass and after the button has been disabled.
     */
    public void volleymultipart(final String start_time, final String end_time) {
        loader.show(true);
        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST,"https://api.contest-app.example/android/v10/create-contest",
                new com.android.volley.Response.Listener<NetworkResponse>() {
                    String final_url = null;
                    @Override
                    public void onResponse(NetworkResponse response) {
                        String str_response = new String(response.data);
                        Log.d("group_creation_Responce---", str_response);
                        try {
                            JSONObject obj = new JSONObject(str_response);
                            // Success shows a dialog whose OK button returns RESULT_OK and closes
                            // the screen, so the button stays disabled. Every other outcome
                            // dismisses the loader and re-enables the button so the user can
                            // retry.
                            if (obj.getString("status").equalsIgnoreCase("1")) {
                                loader.dismiss();
                                Alert_sucess("Success","Contest created sucessfully");
                            } else {
                                loader.dismiss();
                                lin_create_contest.setEnabled(true);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            loader.dismiss();
                            lin_create_contest.setEnabled(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                            loader.dismiss();
                            lin_create_contest.setEnabled(true);
                        }

                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loader.dismiss();
                lin_create_contest.setEnabled(true);
                String message = "Unknown error";
                // Chooses a log message from the error class when no HTTP reply arrived. A reply
                // with an error status keeps "Unknown error", and the user is shown nothing beyond
                // the loader closing.
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        message = "Request timeout";
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        message = "Failed to connect server";
                    }
                }
                Log.i("Error", message);
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return new HashMap<>();
            }
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("title",ed_contesttitle.getText().toString());
                params.put("description",ed_description.getText().toString());
                params.put("userId",UserId);
                params.put("groupId",strGroupId);
                // start_time and end_time are UTC strings in yyyy-MM-dd'T'HH:mm:ss.SSS'Z' form
                // built by the submit handler. Vote is "1" or "0" from the toggle.
                params.put("start_date",start_time);
                params.put("end_date",end_time);
                params.put("start_time",start_time);
                params.put("end_time",end_time);
                params.put("price",ed_price.getText().toString());
                params.put("vote",strVote);

                // Every contest is posted with status "1".
                params.put("status", "1");
                Log.d("group_data---",String.valueOf(params));
                return params;
            }

            // Attaches the cropped image as the "avatar" part
            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                // The image part is named avatar.jpg. The submit handler already refuses to send
                // without bytes, so this test only keeps a null array out of the map.
                if (byteArray != null) {
                    params.put("avatar", new DataPart("avatar.jpg", byteArray));

                }
                Log.d("group_image---",String.valueOf(params));
                return params;
            }
        };

        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1,
                1.0f));
        // This policy replaces the one set just above it. Each try waits 60 seconds with one retry
        // allowed, and the retry waits 120 seconds because Volley adds timeout times multiplier.
        // Caching is off, so every submit reaches the server.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        multipartRequest.setShouldCache(false);

        //adding the request to volley
        AppController.getInstance().addToRequestQueue(multipartRequest);
    }

    /**
     * Success dialog whose OK button tells the calling screen that a contest was created.
     */
    private void Alert_sucess(String title, String msg) {
        final PkDialog mDialog = new PkDialog(context);
        mDialog.setDialogTitle(title);
        mDialog.setDialogMessage(msg);
        mDialog.setPositiveButton(getResources().getString(R.string.action_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets RESULT_OK with an empty intent before finishing, so the caller sees success
                // but receives no contest data.
                Intent returnIntent = new Intent();
                setResult(RESULT_OK, returnIntent);
                finish();
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }
    /**
     * Plain message dialog used for validation and ordering errors; OK only closes it and leaves
     * the form as it was.
     */
    private void Alert(String title, String msg) {
        final PkDialog mDialog = new PkDialog(context);
        mDialog.setDialogTitle(title);
        mDialog.setDialogMessage(msg);
        mDialog.setPositiveButton(getResources().getString(R.string.action_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }



}
