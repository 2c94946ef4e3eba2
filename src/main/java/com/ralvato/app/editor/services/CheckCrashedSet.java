/*
 * Recovers a set whose data was left in the app's private files. A foreground service reads a
 * serialized JSON string from "cachedSet" and an image from "cachedSetImg", then encodes the image
 * as Base64 and posts a draft request to get a look id. With that id it writes the full request
 * parameters to a new file on a background thread and records a Room row pointing at that file and
 * at the image name. It then hands the id to SetUploadService, deletes both cached files and
 * stops. Fields carry state between these steps: the JSON array and Base64 image are set before
 * prePublish, and lookId is set by its response before generateDraft runs.
 */
package com.ralvato.app.editor.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.editor.SetUploadService;
import com.ralvato.app.pojo.ReceiveMessageEvent;
import com.ralvato.app.roomdb.RoomDb;
import com.ralvato.app.roomdb.SetUploadDao;
import com.ralvato.app.roomdb.pojo.SetUploadPojo;
import com.ralvato.app.utils.CommonMethods;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class CheckCrashedSet extends Service {
    private final String TAG = this.getClass().getSimpleName();
    SharedPreferences sprefs;
    Context context;
    NotificationManager nm;
    /**
     * Channel id for the channel created in showNotify on Android O and later.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "12403";
    /**
     * Shared by startForeground and by the plain notify fallback, so both show as the same
     * notification.
     */
    public static int NOTIFICATION_ID = 23;
    NotificationCompat.Builder builder;

    SessionManager sessionManager;
    private String userId;

    /**
     * Replaced by the parsed cachedSet contents; generateDraft sends it back as the "imageInfo"
     * string.
     */
    JSONArray arrayImageInfo = new JSONArray();
    /**
     * Base64 of the cached image, sent as the "image" parameter.
     */
    private String canvasBase64;
    private String setImgFile;
    private String setParamFile;
    /**
     * Set from the "_id" of a successful draft response; it keys the Room row and is the id passed
     * to SetUploadService.
     */
    private String lookId;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "----onStartCommand----");

        // Going foreground comes first, so the service is foreground before the file reading and
        // network work start.
        showNotify();
        context = this;
        sprefs = PreferenceManager.getDefaultSharedPreferences(this);
        sessionManager=new SessionManager(this);
        // The prefs and userId must be ready before readCachedSetFile, because setCrashSetStatus
        // uses sprefs and both requests send user_id.
        userId=sessionManager.get_login_status().get("userId");

        readCachedSetFile();
        // START_STICKY asks the system to recreate the service if it is killed while still
        // started.
        return START_STICKY;
    }

    void readCachedSetFile(){
        try {
            String arrayImageInfoStr="";
            FileInputStream fis;

            // getFileStreamPath resolves the name inside the app's files directory, the same
            // directory generateDraft deletes from.
            File src = getFileStreamPath("cachedSet");
            if(src==null||!src.exists()){
                Log.e(TAG, "readCachedSetFile NOT found");
                stopServing(false);
            }

            fis = getApplicationContext().openFileInput("cachedSet");
            try {
                // The file must hold one serialized String; any other type throws
                // ClassCastException, and the catch below stops the service.
                ObjectInputStream ois = new ObjectInputStream(fis);
                arrayImageInfoStr = (String) ois.readObject();
                ois.close();
            } finally {
                fis.close();
            }

            if(arrayImageInfoStr==null||arrayImageInfoStr.isEmpty()){
                Log.e(TAG, "readCachedSetFile data EMPTY");
                stopSelf();
            }

            Log.e(TAG, "readCachedSetFile arrayImageInfo="+arrayImageInfoStr);

            // A string that is not a JSON array throws JSONException, which ends in
            // stopServing(false).
            arrayImageInfo=new JSONArray(arrayImageInfoStr);

            // Marked "uploading" before any request, so a failure after this point leaves that
            // status, because only stopServing(true) writes "uploaded".
            setCrashSetStatus("uploading");

            // read image
            Bitmap cachedSetImage=null;
            File srcNew = getFileStreamPath("cachedSetImg");
            if(srcNew.exists()){
                Log.e(TAG, "----src.exists()----");
                // A random UUID suffix, so no other set's name repeats; this name is what the Room
                // row stores as its image.
                setImgFile = "mysetimg-"+UUID.randomUUID();
                if(srcNew.exists()){
                    Log.e(TAG, "----srcNew.exists()----");

                    InputStream inputStream;
                    inputStream = new FileInputStream(srcNew);
                    // decodeStream returns null when the file cannot be decoded as an image.
                    cachedSetImage = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();

                    // read from bitmap
                    canvasBase64 = CommonMethods.bitmapToBase64(cachedSetImage);

                    // This check only logs; prePublish runs whether or not the Base64 string is
                    // empty.
                    if(!CommonMethods.isNullorEmpty(canvasBase64)){
                        Log.e(TAG, "----canvasBase64 true----");
                    }

                    // The draft request is sent only after both the JSON and the image have been
                    // read into fields.
                    prePublish();

                }
            } else {
                Log.e(TAG, "----src.exists() FALSE----");
                stopServing(false);
            }


        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "readCachedSetFile err="+e.getMessage());

            stopServing(false);
        }


    }

    /**
     * Sends a form POST with draft=true; a response whose "status" is 1 supplies lookId and
     * continues to generateDraft, and any other status, a parse error or a network error stops the
     * service.
     */
    void prePublish(){
        String url = "https://www.styleapp.example/android/json/v10/looks/add-set-items-draft";

        StringRequest strReq;
        strReq = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, "prePublish onResponse" + response);


                        JSONObject jsonObj;
                        try {
                            jsonObj = new JSONObject(response);

                            // getInt throws if "status" is missing or not a number, which goes to
                            // the catch and stops the service.
                            int status = jsonObj.getInt("status");
                            if (status == 1) {
                                lookId = jsonObj.getString("_id");
                                generateDraft();
                            } else {
                                stopServing(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            stopServing(false);
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "prePublish onErrorResponse" + error);

                stopServing(false);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("app", "android");
                params.put("draft", "true");
                params.put("user_id", userId);
                params.put("user_datails",sessionManager.getUserDetailJson());
                params.put("shop_datails", sessionManager.getShopDetailJson());

                Log.e("prePublish", "=================params==============");
                Log.e("prePublish", "params=" + params);

                return params;
            }

            /**
             * Passing some request headers
             *
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

        };

        // Each attempt times out after 10000 ms, with Volley's default retry count and backoff
        // multiplier.
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // The method returns at once; the rest of the flow runs in the listeners above.
        AppController.getInstance().addToRequestQueue(strReq);

    }


    /**
     * Builds the same parameters as the draft request plus the image data, saves them to a file,
     * records a pending upload in Room and starts SetUploadService with the look id.
     */
    void generateDraft(){

        Log.e("generateDraft", "generateDraft PART 2");


        HashMap<String, String> params = new HashMap<String, String>();


        try {
            params.put("app", "android");
            params.put("user_id", userId);
            params.put("user_datails",sessionManager.getUserDetailJson());
            params.put("shop_datails", sessionManager.getShopDetailJson());
            params.put("imageInfo", arrayImageInfo.toString() );
            if(lookId!=null){
                params.put("lookId", lookId);
            }
            params.put("draft", "true");
            // Logged before "image" is added, so the long Base64 string stays out of the log.
            Log.e(TAG, "generateDraft---PARAM LAST LINE---params=" + params);

            params.put("image", canvasBase64);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // A random UUID suffix, as in LookEditorActivity; the Room row stores this name, and
        // SetUploadService gets only lookIds.
        setParamFile = "myset-"+UUID.randomUUID();


        Log.e("saveSetParams", "saveSetParams-filename="+setParamFile);
        // The map is written on its own thread while this method goes on to the Room insert and
        // the service start.
        Runnable sv = new Runnable() {
            @Override
            public void run() {
                writeMap(setParamFile, params);
            }
        };
        new Thread(sv).start();


        SetUploadPojo dataObj = new SetUploadPojo();
        dataObj.setLookId(lookId);
        dataObj.setParams(setParamFile);
        dataObj.setImage(setImgFile);
        // A success of 0 marks the row as not yet uploaded.
        dataObj.setSuccess(0);
        dataObj.setType("CreateLook");

        RoomDb roomDb = RoomDb.getRoomDb(this);
        SetUploadDao setUploadDao = roomDb.setUploadDao();
        // Deleting any row with this lookId before inserting leaves one row per look.
        SetUploadPojo existingPojo = setUploadDao.getById(lookId);
        if(existingPojo!=null){
            setUploadDao.delete(existingPojo); // save only latest
        }
        setUploadDao.insert(dataObj);
        Log.e(TAG, "SetUploadPojo=" + dataObj.toString());


        Log.e(TAG, "generateDraft calling upload service");
        Intent mServiceIntent = new Intent(this, SetUploadService.class);

        ArrayList<String> objectArrayList = new ArrayList<>();
        objectArrayList.add(lookId);
        // SetUploadService receives a list holding just this one id under the "lookIds" key.
        mServiceIntent.putStringArrayListExtra("lookIds", objectArrayList);
        startService(mServiceIntent);


        // delete cached files
        File src = new File(getApplicationContext().getFilesDir(), "cachedSet");
        if (src.exists()) {
            src.delete();
        }

        File srcNew = new File(getApplicationContext().getFilesDir(), "cachedSetImg");
        if(srcNew.exists()){
            srcNew.delete();
        }
        // "uploaded" here means handed to SetUploadService and recorded in Room; the upload itself
        // happens in that service.
        stopServing(true);

    }

    /**
     * Java-serializes the whole map to a file in the app's files directory; failures are printed
     * and not reported to the caller.
     */
    void writeMap(String filename, HashMap<String,String> map){

        Log.e(TAG, "writeMap writeSetFile-"+filename);

        try {
            File file = new File(getApplicationContext().getFilesDir(), filename);

            // false turns off append, so any existing file with this name is overwritten.
            FileOutputStream fos = new FileOutputStream(file, false);

            try {
                ObjectOutputStream oos = new ObjectOutputStream(fos);
                oos.writeObject(map);
                oos.close();
            } finally {
                fos.close();
            }

            Log.e(TAG, "writeMap SUCCESS");

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Builds a minimum-priority notification with an indeterminate progress bar and uses it to put
     * the service in the foreground.
     */
    void showNotify(){
        nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Resources resources = this.getResources();

        builder = new NotificationCompat.Builder(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.drawable.ic_emc_push);
        } else {
            builder.setSmallIcon(R.drawable.ic_emc);
        }

        builder.setProgress(0, 0, true)
                .setLargeIcon(BitmapFactory.decodeResource(resources, R.drawable.ic_emc))
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentTitle(getString(R.string.app_name))
                .setPriority(Notification.PRIORITY_MIN)
                .setContentText("Recovering your last created set.");

        // From Android O on, a notification needs a channel, so one is created at minimum
        // importance and the builder is tied to its id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "STYLEAPP", NotificationManager.IMPORTANCE_MIN);

            // Configure the notification channel.
            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(false);

            builder.setChannelId(NOTIFICATION_CHANNEL_ID);

            nm.createNotificationChannel(notificationChannel);
        }
        Notification notification = builder.build();

        // DEFAULT_ALL adds the default sound, vibration and lights flags to the built
        // notification.
        notification.defaults |= Notification.DEFAULT_ALL;

        // If startForeground throws, the same notification is posted as an ordinary one and the
        // service goes on without foreground status.
        try {
            startForeground(NOTIFICATION_ID, notification);
        } catch(Exception e) {
            e.printStackTrace();
            nm.notify(NOTIFICATION_ID, notification);
        }
    }

    /**
     * apply() saves the status asynchronously; only "uploaded" also posts a CRASH_SET_UPLOADED
     * event on the default EventBus.
     */
    void setCrashSetStatus(String status){
        SharedPreferences.Editor sprefEditor = sprefs.edit();
        sprefEditor.putString("CrashSetStatus", status);
        sprefEditor.apply();
        if(status.equals("uploaded")){
            ReceiveMessageEvent dataObj = new ReceiveMessageEvent();
            dataObj.setEventName("CRASH_SET_UPLOADED");
            EventBus.getDefault().post(dataObj);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    /**
     * Every exit path goes through here; only a true argument writes "uploaded", and
     * stopForeground(true) also removes the notification.
     */
    private void stopServing(boolean success) {
        if(success){
            setCrashSetStatus("uploaded");
        }
        Log.e(TAG, "stopService()");
        stopForeground(true);
        stopSelf();
    }
}
