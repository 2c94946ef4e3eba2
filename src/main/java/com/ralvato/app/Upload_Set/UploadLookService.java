/*
 * Uploads saved looks in the background. Each intent carries look ids; each id is looked up
 * through the Room DAO, and the look's locally stored images are re-encoded as PNG and posted as
 * multipart requests. Every look sends its normal image, and looks of type "UploadLookTagged" also
 * send dotted and info images. Requests go onto the shared Volley queue, so onHandleIntent returns
 * before any response arrives. The response handler then uses the DAO field set during
 * onHandleIntent, marks the look published when the status is "1", and for the normal image posts
 * a SET_UPLOADED event carrying the server's image name and redirect URL.
 */
package com.ralvato.app.Upload_Set;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.ralvato.app.filters.pojo.IdNamePojo;
import com.ralvato.app.pojo.ReceiveMessageEvent;
import com.ralvato.app.roomdb.RoomDb;
import com.ralvato.app.roomdb.SetUploadDao;
import com.ralvato.app.roomdb.pojo.SetUploadPojo;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.volley.VolleyMultipartRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadLookService extends IntentService {

    final String TAG = UploadLookService.this.getClass().getSimpleName();
    private Context context;
    private String userID;
    SetUploadDao setUploadDao;
    /**
     * Holds the ids from the latest intent; they are processed one after another in list order.
     */
    ArrayList<String> lookIds;

    public UploadLookService() {
        super("Upload_set_service");
        Log.e(TAG, "----------STARTING----------");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        Log.e(TAG, "------onHandleIntent---------");
        context = UploadLookService.this;
        SessionManager session = new SessionManager(context);
        HashMap<String, String> user = session.get_login_status();
        userID = user.get("userId");

        // An intent without a non-empty "lookIds" list does nothing.
        if (intent!=null && intent.hasExtra("lookIds")){
            Bundle extras = intent.getExtras();
            lookIds = extras.getStringArrayList("lookIds");
            if (lookIds!=null && !lookIds.isEmpty()){
                Log.e(TAG, "-----lookId" + lookIds.toString());
                RoomDb roomDb = RoomDb.getRoomDb(UploadLookService.this);
                setUploadDao = roomDb.setUploadDao();
                for (String lookId:lookIds){
                    // getById may return null for an unknown id; uploadSet logs that case and the
                    // loop continues.
                    SetUploadPojo setUploadPojo = setUploadDao.getById(lookId);
                    uploadSet(setUploadPojo);
                }
            }
        }
    }

    void uploadSet(SetUploadPojo  setUploadPojo){
        // Any exception ends the work for this look only, and onHandleIntent carries on with the
        // next id. One example is a file BitmapFactory can't decode: it returns null and compress
        // then throws.
        try {
            if (setUploadPojo!=null) {
                Log.e(TAG, "---uploadSet----setUploadPojo=" + setUploadPojo.toString());
                String lookId = setUploadPojo.getLookId();
                //----------NORMAL IMAGE---------------------------
                File fileNormal = new File(this.getFilesDir(), lookId + "-normal");
                // Images are read from getFilesDir under the look id plus a suffix. A missing file
                // is logged and skipped without stopping the other images.
                if (fileNormal.exists()) {
                    Bitmap originalImage = BitmapFactory.decodeFile(fileNormal.getPath());
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality of 100 has no effect; the whole encoded
                    // image is held in memory as a byte array.
                    originalImage.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    byte[] byteArray = stream.toByteArray();
                    // The image name is built from getImage(): with image "abc" it is sent as
                    // "abc-normal.png".
                    uploadLookImage("https://www.app-host.example/android/v10/update-upload-looks-image", lookId, setUploadPojo.getImage()+"-normal.png", "normal", byteArray);
                } else {
                    Log.e(TAG, "---uploadSet() File Not Found==" + fileNormal.getPath());
                }

                if (setUploadPojo.getType()!=null && setUploadPojo.getType().equals("UploadLookTagged")) {
                    //---------DOTTED IMAGE-----------------------
                    File fileDotted = new File(this.getFilesDir(), lookId + "-dotted");
                    if (fileDotted.exists()) {
                        Bitmap originalImage = BitmapFactory.decodeFile(fileDotted.getPath());
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        originalImage.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        byte[] byteArray = stream.toByteArray();
                        // Dotted and info images share one endpoint, and the type parameter tells
                        // them apart.
                        uploadLookImage("https://www.app-host.example/android/v10/update-upload-looks-share-image", lookId, setUploadPojo.getImage()+"-dotted.png", "dotted", byteArray);
                    } else {
                        Log.e(TAG, "---uploadSet() File Not Found==" + fileDotted.getPath());
                    }
                    //---------INFO IMAGE---------------------------
                    File fileInfo = new File(this.getFilesDir(), lookId + "-info");
                    if (fileInfo.exists()) {
                        Bitmap originalImage = BitmapFactory.decodeFile(fileInfo.getPath());
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        originalImage.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        byte[] byteArray = stream.toByteArray();
                        uploadLookImage("https://www.app-host.example/android/v10/update-upload-looks-share-image", lookId, setUploadPojo.getImage()+"-info.png", "info", byteArray);
                    } else {
                        Log.e(TAG, "---uploadSet() File Not Found==" + fileInfo.getPath());
                    }
                }
            } else {
                Log.e(TAG, "------onHandleIntent-setUploadPojo is NULL");
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    void uploadLookImage(String endpoint, String uploadLookId, String strImgName, String strType, byte[] byteArray) {
        Log.e(TAG, "---uploadLookImage()---URL=" + endpoint);
        // Building and queuing the request returns at once; the lambdas run only when Volley
        // delivers a response or an error.
        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, endpoint, response -> {
            String resultResponse = new String(response.data);
            Log.e(TAG, "---uploadLookImage--" + strType + "-onResponse=" + resultResponse);
            try {
                JSONObject jsonObject = new JSONObject(resultResponse);
                // getString throws if "status" is missing, and the catch below swallows that, so
                // nothing is marked. Each image type that succeeds calls updatePublished, so a
                // tagged look can be marked up to three times.
                if (jsonObject.getString("status").equalsIgnoreCase("1")) {
                    setUploadDao.updatePublished(uploadLookId);
                    // Only the normal image's response notifies listeners, giving at most one
                    // event per look per upload.
                    if (strType.equals("normal")) {
                        notifyUpload(uploadLookId, jsonObject);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }, error -> {
            // Errors are only printed and change no state; the look stays unpublished unless
            // another of its images succeeds.
            error.printStackTrace();
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // No extra headers are sent.
                return new HashMap<>();
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("_id", uploadLookId);
                params.put("type", strType);
                params.put("action", "publish");
                // imageName drops the ".png": "abc-normal.png" becomes "abc-normal", while
                // imageUrl keeps the full name.
                String imageName = strImgName;
                if (imageName.contains(".png")) {
                    imageName = imageName.replaceAll(".png", "");
                }
                params.put("imageName", imageName);
                params.put("imageUrl",strImgName);
                Log.e(TAG, "---uploadLookImage---getParams=" + params);
                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                if (byteArray != null) {
                    // The bytes go in the part "avatar" with the file name "avatar.jpg". A null
                    // array sends only the text fields.
                    params.put("avatar", new DataPart("avatar.jpg", byteArray));
                }
                Log.e(TAG, "---uploadLookImage---getByteData=" + byteArray);
                return params;
            }
        };
        // The request uses a 30 s timeout, up to 2 retries and a backoff multiplier of 1.0, so
        // every attempt keeps the same 30 s timeout.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 2, 1.0f));
        multipartRequest.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(multipartRequest);
    }

    /**
     * Missing "result", "image" or "redirect_url" keys leave empty strings. For example,
     * {"status":"1","result":{"image":"x"}} gives the name "x" and the extra name "". The event is
     * posted on EventBus's default instance, so subscribers registered there receive it.
     */
    void notifyUpload(String lookId, JSONObject jsonObject){
        try {
            String imgName= "";
            if (jsonObject.has("result")){
                JSONObject resultObject = jsonObject.getJSONObject("result");
                if (resultObject.has("image")){
                    imgName = resultObject.getString("image");
                }
            }

            String redirectUrl = "";
            if (jsonObject.has("redirect_url")){
                redirectUrl = jsonObject.getString("redirect_url");
            }

            IdNamePojo idNamePojo = new IdNamePojo();
            idNamePojo.setId(lookId);
            idNamePojo.setName(imgName);
            idNamePojo.setExtraName(redirectUrl);

            ReceiveMessageEvent messageEvent = new ReceiveMessageEvent();
            messageEvent.setEventName("SET_UPLOADED");
            messageEvent.setMessageObject(idNamePojo);
            EventBus.getDefault().post(messageEvent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
