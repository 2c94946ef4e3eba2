/*
 * Lets the user pick a photo from the device gallery, their Instagram recent media or a Facebook
 * album, and feeds whichever bitmap they pick into one shared path. Gallery picks are decoded in
 * onActivityResult, while remote picks are fetched by DownloadImage on a background thread. Both
 * reach processBitmap, which shrinks the image to fit 600 pixels, writes it under the name
 * "byteArray" and opens SquareCropActivity. The Facebook and Instagram flows each fetch JSON over
 * the network, parse image URLs into lists held in fields, and show them in dialogs whose item
 * taps start the download. Request codes keep the results of the gallery picker, the Instagram
 * login and the Facebook authorization apart in onActivityResult.
 */
package com.ralvato.app.Upload_Set;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.adapter.Looks_Editor_Adapter.Looks_Facebook_list;
import com.ralvato.app.facebook.DialogError;
import com.ralvato.app.facebook.Facebook;
import com.ralvato.app.facebook.FacebookError;
import com.ralvato.app.facebook.Util;
import com.ralvato.app.java.LoginInstagram;
import com.ralvato.app.pojo.Looks_Pojo.FacebookAlbum;
import com.ralvato.app.utils.CommonMethods;
import com.ralvato.app.utils.ISimpleFinish;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.volley.ServiceRequest;
import com.ralvato.app.widgets.LoadingView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Upload_set_Main extends AppCompatActivity {
    /**
     * Holds the runtime simple class name, so it follows any subclass.
     */
    final  String TAG=this.getClass().getSimpleName();

    LinearLayout lin_left;
    RelativeLayout rlay_upload;
    String user_id;
    LoadingView loader;

    /**
     * Request code checked in onActivityResult for a crop result; when that result carries a
     * "tempFile" extra, the code opens Upload_set_part2.
     */
    private static int SQUARE_CROP = 899;

    private static String APP_ID = "YOUR_FACEBOOK_APP_ID";
    /**
     * Request code passed with the gallery chooser intent and matched in onActivityResult to
     * decode the picked image.
     */
    private static int GALLERY_REQUEST_FLAG = 891;
    /**
     * Request code for the WRITE_EXTERNAL_STORAGE request; onRequestPermissionsResult opens the
     * gallery when it comes back granted.
     */
    private final int PERMISSION_GALLERY_REQUEST_CODE = 235;

    private Bitmap bmp;
    byte[] byteArray;
    private String path;
    SharedPreferences mpref;

    ImageView img_insta, img_facebook;

    Dialog dialog_album, dialog_fb2;
    /**
     * Photos of the album last opened, refilled by getPhotos_inalbum and read by position when a
     * grid cell is tapped, so it must still match what the grid shows.
     */
    ArrayList<FacebookAlbum> arrAlbum_Single = new ArrayList<FacebookAlbum>();

    /**
     * Built when the field is initialised, before onCreate runs, so APP_ID must already hold its
     * value by then.
     */
    private Facebook facebook = new Facebook(APP_ID);
    Context context;
    /**
     * Albums from the latest profile fetch; the field is final, so each fetch clears and refills
     * this one list instead of replacing it.
     */
    final ArrayList<FacebookAlbum> albumList = new ArrayList<FacebookAlbum>();

    private StringBuilder s;

    private SessionManager sessionManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uploadset_new);
        context = Upload_set_Main.this;

        sessionManager = new SessionManager(getApplicationContext());
        // get_login_status returns a map; user_id is the value stored under "userId".
        user_id = sessionManager.get_login_status().get("userId");

        img_insta = (ImageView) findViewById(R.id.img_insta);
        img_facebook = (ImageView) findViewById(R.id.img_facebook);


        rlay_upload = (RelativeLayout) findViewById(R.id.rlay_upload);


        // The folder sits in the public Pictures directory under the name held by
        // myDirectoryNameStr.
        myImageRoot = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), myDirectoryNameStr);
        if (!myImageRoot.exists()) {
            myImageRoot.mkdir();
        } else if (!myImageRoot.isDirectory()) {
            myImageRoot.delete();
            myImageRoot.mkdir();
        }

        lin_left = (LinearLayout) findViewById(R.id.lin_left);
        lin_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        rlay_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Get Image from Gallery
                if (checkWriteExternalStoragePermission()) {
                    chooseImageFromGallery();
                } else {
                    requestGalleryPermission();
                }
            }
        });
        loader = new LoadingView(context);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        img_insta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null token sends the user to LoginInstagram with request code 100; a RESULT_OK
                // for that code in onActivityResult then loads the media, so the list is fetched
                // in either case.
                if (sessionManager.getInstagramToken() == null) {
                    Intent i = new Intent(Upload_set_Main.this, LoginInstagram.class);
                    i.putExtra("from", "upload");
                    startActivityForResult(i, 100);
                } else {
                    get_instamediafiles();
                }

            }
        });

        img_facebook.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // Facebook tokens live in the "CASPreferences" file under "access_token" and
                // "access_expires"; logoutFromFacebook clears that same file.
                mpref = context.getSharedPreferences("CASPreferences", Context.MODE_PRIVATE);
                String access_token = mpref.getString("access_token", null);
                long expires = mpref.getLong("access_expires", 0);
                // A stored token fetches the albums straight away, before the session check below
                // runs.
                if (access_token != null) {
                    facebook.setAccessToken(access_token);
                    System.out.println("----------------faceboook--------------");
                    String url = "https://graph.facebook.com/me?fields=albums{picture,name}&access_token=" + access_token;
                    System.out.println("------facebbok info----->");
                    get_face_book_ProfileInformation(url, access_token);
                }

                // An expiry of 0 is the default when nothing was stored, so it is not applied to
                // the client.
                if (expires != 0) {
                    facebook.setAccessExpires(expires);
                }

                // When the session is not valid, authorize starts the login; onComplete stores the
                // new token and expiry, then fetches the albums with it.
                if (!facebook.isSessionValid()) {
                    facebook.authorize(Upload_set_Main.this,
                            new String[]{"email", "publish_actions", "user_photos"},
                            new Facebook.DialogListener() {
                                @Override
                                public void onComplete(Bundle values) {
                                    SharedPreferences.Editor editor = mpref.edit();
                                    editor.putString("access_token", facebook.getAccessToken());
                                    editor.putLong("access_expires", facebook.getAccessExpires());
                                    editor.commit();
                                    String access_token = facebook.getAccessToken();
                                    get_face_book_ProfileInformation("https://graph.facebook.com/me?fields=albums{picture,name}&access_token=" + access_token, access_token);
                                }

                                @Override
                                public void onFacebookError(FacebookError error) {
                                    error.printStackTrace();
                                }

                                @Override
                                public void onError(DialogError e) {
                                    e.printStackTrace();
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                }
            }
        });


        // Copies the Facebook icon into a bitmap of the same size and config, drawn through a
        // clamped BitmapShader so only the area inside the rounded rectangle gets the icon's
        // pixels.
        Bitmap icon = ((BitmapDrawable) getResources().getDrawable(R.drawable.ic_facebook_upload)).getBitmap();

        Bitmap circle_bitmap = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), icon.getConfig());
        Canvas canvas = new Canvas(circle_bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(icon, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Corner radii of 100 px on both axes turn an icon of 200 x 200 px into a full circle;
        // bigger icons keep straight edges between the rounded corners.
        canvas.drawRoundRect(new RectF(0, 0, icon.getWidth(), icon.getHeight()), 100, 100, paint);
        img_facebook.setImageBitmap(circle_bitmap);

        // Same rounding as for the Facebook icon, applied to the Instagram icon.
        Bitmap icon_insta = ((BitmapDrawable) getResources().getDrawable(R.drawable.ic_instagram)).getBitmap();

        Bitmap circle_bitmap_insta = Bitmap.createBitmap(icon_insta.getWidth(), icon_insta.getHeight(), icon_insta.getConfig());
        Canvas canvas_insta = new Canvas(circle_bitmap_insta);
        Paint paint_insta = new Paint();
        paint_insta.setAntiAlias(true);
        paint_insta.setShader(new BitmapShader(icon_insta, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas_insta.drawRoundRect(new RectF(0, 0, icon_insta.getWidth(), icon_insta.getHeight()), 100, 100, paint_insta);
        img_insta.setImageBitmap(circle_bitmap_insta);
        AppController.getInstance().logAnalytics("UploadLook","Start");
    }

    /**
     * Requests the recent media of the token's own Instagram user and turns each item's standard
     * resolution URL into an Uploadset_ImagesPojo for the picker dialog.
     */
    private void get_instamediafiles() {
        StringRequest jr = new StringRequest(Request.Method.GET, "https://api.instagram.com/v1/users/self/media/recent?access_token=" + sessionManager.getInstagramToken(), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                System.out.println("----------internal share response-------" + response);

                ArrayList<Uploadset_ImagesPojo> arr_imagePojo = new ArrayList<>();
                try {
                    JSONObject jo = new JSONObject(response);
                    JSONArray ja_data = jo.getJSONArray("data");
                    // Any item without images or standard_resolution throws JSONException, which
                    // ends the loop, and the dialog is not opened.
                    for (int i = 0; i < ja_data.length(); i++) {
                        JSONObject json1 = ja_data.getJSONObject(i);
                        JSONObject imageObject = json1.getJSONObject("images");
                        JSONObject standard_res = imageObject.getJSONObject("standard_resolution");
                        Uploadset_ImagesPojo obj_imgpojo = new Uploadset_ImagesPojo();
                        obj_imgpojo.setImg_data(standard_res.getString("url"));
                        arr_imagePojo.add(obj_imgpojo);
                    }

                    openInstagramImgDialog(arr_imagePojo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {


            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });
        // Each attempt may take up to 30000 ms before Volley retries, using its default retry
        // count and backoff multiplier.
        jr.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jr);
    }

    /**
     * Shows the Instagram URLs full screen in a two column grid; tapping a cell downloads that
     * image and sends it to processBitmap.
     */
    private void openInstagramImgDialog(ArrayList<Uploadset_ImagesPojo> arr) {
        dialog_album = new Dialog(context);
        dialog_album.setContentView(R.layout.uploadset_instagram);
        dialog_album.setCancelable(true);
        dialog_album.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        dialog_album.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        dialog_album.getWindow().setGravity(Gravity.CENTER);

        ImageView imgclose = (ImageView) dialog_album.findViewById(R.id.img_close);
        TextView txtviewName = (TextView) dialog_album.findViewById(R.id.text_name_center);
        RecyclerView listView = (RecyclerView) dialog_album.findViewById(R.id.lst_instagram);

        imgclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_album.dismiss();
            }
        });

        // The adapter hands back the tapped pojo, and its URL starts a DownloadImage.
        UploadSetAdapter uploadSetAdapter = new UploadSetAdapter(context, arr, new UploadSetAdapter.onclickInstaImage() {
            @Override
            public void Imgdata(Uploadset_ImagesPojo data) {
                new DownloadImage(data.getImg_data(), Upload_set_Main.this, dialog_album).execute();
            }
        });

        listView.setLayoutManager(new GridLayoutManager(context, 2));
        listView.setAdapter(uploadSetAdapter);
        dialog_album.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume, with a null listener, so the stored Facebook token can be
        // extended while the activity is shown.
        facebook.extendAccessTokenIfNeeded(context, null);
    }

    /**
     * Fetches the profile's albums through ServiceRequest, fills albumList with each album's id,
     * name and picture URL, and opens the album dialog when at least one came back.
     */
    public void get_face_book_ProfileInformation(String url, final String accesstoken) {
        loader.show();
        final HashMap<String, String> params = new HashMap<String, String>();
        ServiceRequest mservicerequest = new ServiceRequest(context);
        mservicerequest.makeServiceRequest(url, Request.Method.GET, params, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                System.out.println("--------------access token reponse-------------------" + response);
                JSONObject object;
                try {

                    object = new JSONObject(response);
                    System.out.println("---------facebook profile------------" + response);
                    if (object.has("albums")) {
                        // Cleared only once the response has an "albums" key; otherwise the
                        // earlier albums stay in the list.
                        albumList.clear();

                        JSONObject obj_albums = object.getJSONObject("albums");
                        JSONArray arr_data = obj_albums.getJSONArray("data");

                        for (int i = 0; i < arr_data.length(); i++) {
                            JSONObject detail_obj = arr_data.getJSONObject(i);
                            // Each album's thumbnail URL is read from picture.data.url; an album
                            // without it throws and falls to the catch below.
                            JSONObject albumPicture = detail_obj.getJSONObject("picture").getJSONObject("data");
                            albumList.add(new FacebookAlbum(detail_obj.getString("id"), detail_obj.getString("name"), albumPicture.getString("url")));
                        }
                        // An empty "data" array shows neither the dialog nor a toast.
                        if (albumList.size() > 0) {
                            presss_dialog_fb(albumList, accesstoken);
                        }
                    } else {
                        Toast.makeText(Upload_set_Main.this, "Unable to fetch albums", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(Upload_set_Main.this, "Unable to fetch albums", Toast.LENGTH_LONG).show();
                }
                // Placed after the try and catch, so the loader is dismissed whether parsing
                // worked or failed.
                loader.dismiss();
            }

            @Override
            public void onErrorListener() {
                if (loader != null) {
                    loader.dismiss();
                }
            }
        });
    }

    /**
     * Clears the web cookies and every key in "CASPreferences", not only the two token keys.
     */
    public void logoutFromFacebook() {
        Util.clearCookies(context);

        SharedPreferences fbpref = context.getSharedPreferences("CASPreferences",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = fbpref.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Lists the albums full screen; tapping one builds that album's photos URL from its id and the
     * token, then loads its photos.
     */
    public void presss_dialog_fb(final ArrayList<FacebookAlbum> arr_grpList, final String access_token) {

        dialog_album = new Dialog(context);
        dialog_album.setContentView(R.layout.fb_import_dialog);
        dialog_album.setCancelable(true);
        dialog_album.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        dialog_album.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        dialog_album.getWindow().setGravity(Gravity.CENTER);

        ImageView imgclose = (ImageView) dialog_album.findViewById(R.id.img_close);
        TextView txtviewName = (TextView) dialog_album.findViewById(R.id.text_name_center);
        ListView listView = (ListView) dialog_album.findViewById(R.id.lst_facebook);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                // The album dialog is passed along so it can be dismissed once a photo is picked
                // from the next dialog.
                getPhotos_inalbum("https://graph.facebook.com/" + arr_grpList.get(position).getId() + "/photos?fields=picture,images&access_token=" + access_token, dialog_album);
            }
        });
        imgclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_album.dismiss();
            }
        });
        listView.setAdapter(new Looks_Facebook_list(context, arr_grpList, "list"));
        dialog_album.show();
    }

    /**
     * Loads an album's photos through ServiceRequest into arrAlbum_Single, keeping each photo's id
     * and image URL, and opens the photo grid when the list is not empty.
     */
    public void getPhotos_inalbum(String url, final Dialog dialog_album) {
        loader.show();
        System.out.println("--------------cover photo url-----------");
        final HashMap<String, String> params = new HashMap<String, String>();
        ServiceRequest mservicerequest = new ServiceRequest(context);
        mservicerequest.makeServiceRequest(url, Request.Method.GET, params, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                System.out.println("--------------access token reponse-------------------" + response);
                // Cleared before parsing, so the last album's photos are never shown again.
                arrAlbum_Single.clear();

                try {

                    JSONObject object = new JSONObject(response);
                    System.out.println("---------pic------------" + response);

                    if (object.has("data")) {
                        FacebookAlbum facebookAlbum;
                        JSONArray arr_photos = object.getJSONArray("data");
                        for (int i = 0; i < arr_photos.length(); i++) {
                            JSONObject detail_obj = arr_photos.getJSONObject(i);
                            facebookAlbum = new FacebookAlbum();
                            facebookAlbum.setId(detail_obj.getString("id"));
                            JSONArray arr_picDetails = detail_obj.getJSONArray("images");
                            // Each pass writes the "source" of the first entry in the photo's
                            // images array, so the stored URL comes from index 0 however many
                            // sizes are listed.
                            for (int j = 0; j < arr_picDetails.length(); j++) {
                                facebookAlbum.setCover_photo(arr_picDetails.getJSONObject(0).getString("source"));
                            }
                            arrAlbum_Single.add(facebookAlbum);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                loader.dismiss();
                // Runs after the loader is dismissed; with no photos, or a parse failure before
                // the first one was added, no grid opens.
                if (arrAlbum_Single.size() > 0) {
                    presss_dialog_fb_2(arrAlbum_Single, dialog_album);
                }
            }

            @Override
            public void onErrorListener() {
                if (loader != null) {
                    loader.dismiss();
                }
            }
        });
    }

    /**
     * Shows the album's photos in a grid pinned to the top of the screen; a tap closes the album
     * list and downloads the chosen photo.
     */
    private void presss_dialog_fb_2(final ArrayList<FacebookAlbum> arr_grpList, final Dialog dialog_album) {
        dialog_fb2 = new Dialog(Upload_set_Main.this);
        dialog_fb2.setContentView(R.layout.fb_import_dialog1);
        dialog_fb2.setCancelable(true);
        dialog_fb2.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        dialog_fb2.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        dialog_fb2.getWindow().setGravity(Gravity.TOP);
        dialog_fb2.show();
        ImageView imgclose = (ImageView) dialog_fb2.findViewById(R.id.img_close);
        TextView txtviewName = (TextView) dialog_fb2.findViewById(R.id.text_name_center);
        GridView gridView = (GridView) dialog_fb2.findViewById(R.id.lst_facebook);


        RelativeLayout rel_facebook_header = (RelativeLayout) dialog_fb2.findViewById(R.id.rel_facebook_header);
        RelativeLayout rel_decorative_image = (RelativeLayout) dialog_fb2.findViewById(R.id.rel_decorative_image);
        rel_decorative_image.setVisibility(View.GONE);
        rel_facebook_header.setVisibility(View.VISIBLE);


        imgclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_fb2.dismiss();
            }
        });

        // arr_grpList is the same arrAlbum_Single object passed in by getPhotos_inalbum, so the
        // position picks the photo in the tapped cell.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                dialog_album.dismiss();
                new DownloadImage(arrAlbum_Single.get(position).getCover_photo(), Upload_set_Main.this, dialog_fb2).execute();
            }
        });
        gridView.setAdapter(new Looks_Facebook_list(context, arr_grpList, "grid"));
    }

    /**
     * On API 23 and up, a missing READ_EXTERNAL_STORAGE grant triggers a request with request code
     * 123 and returns false; the answer arrives in onRequestPermissionsResult.
     */
    public boolean checkPermissionREAD_EXTERNAL_STORAGE(
            final Context context) {
        int currentAPIVersion = Build.VERSION.SDK_INT;
        // Before API 23, permissions are granted at install, so the method returns true there
        // without checking.
        if (currentAPIVersion >= android.os.Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    private ProgressBar progressBar;

    private void chooseImageFromGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), GALLERY_REQUEST_FLAG);
    }

    /**
     * Results are only handled when resultCode is RESULT_OK; cancelled or failed results do
     * nothing here.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("selectedImagePath>", "onActivityResult resultCode=" + resultCode + ", Request Code : " + requestCode);
        if (resultCode == RESULT_OK) {


            if (requestCode == GALLERY_REQUEST_FLAG) {
                Log.e("onActivityResult", "requestCode == GALLERY_REQUEST_FLAG");
                // The picked image is decoded from its content URI through MediaStore; the plain
                // path taken from the URI is not used for decoding.
                if (data.getData() != null) {
                    Log.e("onActivityResult", "onActivityResult-BITMAP");
                    Uri selectedImageUri = data.getData();
                    String imagePath = selectedImageUri.getPath();
                    // MEDIA GALLERY

                    Bitmap bitmap = null;
                    try {
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // A failed decode, including an IOException, leaves bitmap null, and the user
                    // sees a toast instead of moving on.
                    if (bitmap == null) {
                        Toast.makeText(this, "Image not received", Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        processBitmap(bitmap);
                        AppController.getInstance().logAnalytics("UploadLook", "GalleryDwld");
                    }

                }
            }

            // The crop result does not carry the bytes; Upload_set_part2 gets the same "byteArray"
            // name that processBitmap wrote.
            if (requestCode == SQUARE_CROP) {
                Log.e("upload_set_main", "requestCode == SQUARE_CROP");
                if (data.hasExtra("tempFile")) {
                    Log.e("upload_set_main", "data.hasExtra(\"byteArray\")");
                    Intent i = new Intent(context, Upload_set_part2.class);
                    i.putExtra("tempFile", "byteArray");
                    startActivity(i);
                }
            } else if (requestCode == 100) {
                get_instamediafiles();
            } else {
                facebook.authorizeCallback(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Resizes the bitmap to fit 600 pixels, hands it to CommonMethods.writeBitmap under the name
     * "byteArray", and once writing finishes opens SquareCropActivity with that name in
     * "tempFile".
     */
    void processBitmap(Bitmap bitmap) {
        loader.show(false);
        CommonMethods.writeBitmap(Upload_set_Main.this, "byteArray", getResizedBitmap(bitmap, 600),
                new ISimpleFinish() {
                    @Override
                    public void onFinish(Object data) {
                        // runOnUiThread makes the dismiss run on the UI thread whichever thread
                        // calls onFinish.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loader.dismiss();
                            }
                        });
                        // Started with startActivity, not startActivityForResult, so no crop
                        // result comes back to this activity from here.
                        Intent intent = new Intent(Upload_set_Main.this, SquareCropActivity.class);
                        intent.putExtra("tempFile", "byteArray");
                        Upload_set_Main.this.startActivity(intent);
                    }
                });
    }

    /**
     * Only WRITE_EXTERNAL_STORAGE is checked before the gallery opens.
     */
    private boolean checkWriteExternalStoragePermission() {
        return (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED);
    }

    private void requestGalleryPermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                PERMISSION_GALLERY_REQUEST_CODE);
    }


    /**
     * Nothing happens unless the first result is a grant; a denial leaves the gallery closed
     * without any message.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == PERMISSION_GALLERY_REQUEST_CODE) {
                // On API 23 and up, the permission is checked once more and requested again if
                // still missing before the chooser opens.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (checkWriteExternalStoragePermission()) {
                        chooseImageFromGallery();
                    } else {
                        requestGalleryPermission();
                    }
                } else {
                    chooseImageFromGallery();
                }
            } else {
                // Request code 123 comes from checkPermissionREAD_EXTERNAL_STORAGE; a grant shows
                // a toast asking the user to pick the image and dismisses the loader.
                switch (requestCode) {
                    case MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE: {
                        if (Build.VERSION.SDK_INT >= 23) {
                            // Marshmallow+

                            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                                Toast.makeText(context, "Permission granted!,Please select the image", Toast.LENGTH_SHORT).show();
                                loader.dismiss();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Request code used by checkPermissionREAD_EXTERNAL_STORAGE and matched in
     * onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123;

    // Downloads a remote image and passes it on to processBitmap
    private class DownloadImage extends AsyncTask<String, Void, Bitmap> {
        /**
         * The image URL is taken from the constructor; doInBackground ignores its params argument.
         */
        String url;
        Context ctx;
        Dialog dialog_new;

        public DownloadImage(String urlStr, Context context, Dialog dialog_new) {
            url = urlStr;
            ctx = context;
            this.dialog_new = dialog_new;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loader.show();
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap bmp = null;

            try {
                URL imageUrl = new URL(url);
                URLConnection conn = imageUrl.openConnection();
                conn.setDoInput(true);
                conn.connect();
                InputStream is = conn.getInputStream();
                // The stream is closed in finally, so it is released even when decoding throws.
                try {
                    bmp = BitmapFactory.decodeStream(is);
                } finally {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return bmp;
        }

        @Override
        protected void onPostExecute(final Bitmap bitmap) {
            if (bitmap == null) {
                loader.dismiss();
                Toast.makeText(Upload_set_Main.this, "Image not received", Toast.LENGTH_LONG).show();
                return;
            }
            processBitmap(bitmap);
            AppController.getInstance().logAnalytics("UploadLook", "InstagramDwld");
        }
    }


    /**
     * Fits the bitmap into a square of newBestSize while keeping its aspect ratio; for example
     * 1200 x 800 gives ratio 1.5, so height becomes 600 / 1.5 = 400 and the result is 600 x 400.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newBestSize) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float ratio = (float) width / (float) height;
        int newWidth = newBestSize;
        int newHeight = newBestSize;
        // Portrait and square images take the else branch: 800 x 1200 gives ratio 0.667 and width
        // (int)(600 * 0.667) = 400, while a square keeps 600 x 600.
        if (ratio > 1) {
            newHeight = (int) (newHeight / ratio);
        } else {

            newWidth = (int) (newWidth * ratio);

        }
        return scaleBitmap(bm, newWidth, newHeight);
    }

    /**
     * Returns a new bitmap stretched to newWidth by newHeight, so the aspect ratio changes when
     * the two scale factors differ; for example 1000 x 500 to 250 x 250 scales by 0.25 and 0.5.
     */
    public Bitmap getScaledBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();
        // RESIZE THE BIT MAP. THIS WILL REARRANGE THE PIXELS IN NEW PROPORTION
        matrix.postScale(scaleWidth, scaleHeight);
        // "RECREATE" THE NEW BITMAP
        return Bitmap.createBitmap(bitmap, 0, 0, width, height,
                matrix, false);

    }

    /**
     * Draws the source onto a new ARGB_8888 bitmap of exactly newWidth by newHeight; for example
     * 1200 x 800 to 600 x 400 scales each axis by 0.5.
     */
    public static Bitmap scaleBitmap(Bitmap bitmapToScale, int newWidth, int newHeight) {

        // The output is ARGB_8888 whatever the source config, which uses 4 bytes per pixel.
        Bitmap scaledBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);

        float ratioX = newWidth / (float) bitmapToScale.getWidth();
        float ratioY = newHeight / (float) bitmapToScale.getHeight();

        Matrix scaleMatrix = new Matrix();
        // Scaling about the origin maps the source's top left corner to the target's, so the
        // scaled image fills the target from (0, 0).
        scaleMatrix.setScale(ratioX, ratioY, 0, 0);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        // FILTER_BITMAP_FLAG turns on bilinear filtering, which smooths the pixels when the image
        // is shrunk.
        canvas.drawBitmap(bitmapToScale, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));

        return scaledBitmap;

    }

    /**
     * The picture folder that onCreate creates if missing; its name comes from myDirectoryNameStr.
     */
    File myImageRoot;
    String myDirectoryNameStr = "";
    private Bitmap selectedBitmap;
    private Uri myOutputURI;


}
