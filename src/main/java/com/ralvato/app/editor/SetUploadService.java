/*
 * Background upload of saved editor sets. onHandleIntent reads the "lookIds" list from the intent,
 * looks up each id's Room row, and loads the row's params file with readMap. It passes the
 * resulting map to uploadSet, which queues a Volley POST instead of waiting for it. When a success
 * response arrives, the callback marks the row published through the shared setUploadDao field and
 * posts an EventBus event carrying the returned image and redirect URL. Rows are handled one at a
 * time, in the order of the list.
 */
package com.ralvato.app.editor;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.filters.pojo.IdNamePojo;
import com.ralvato.app.pojo.ReceiveMessageEvent;
import com.ralvato.app.roomdb.RoomDb;
import com.ralvato.app.roomdb.SetUploadDao;
import com.ralvato.app.roomdb.pojo.SetUploadPojo;
import com.ralvato.app.volley.AppController;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Uploads the editor's sets saved for upload (CheckCrashedSet saves a recovered draft this way):
 * for each id in "lookIds" it reads the Room row, posts the request params saved in the row's file
 * (the set's layers and picture) to looks/add-set-items, marks the row published and posts
 * SET_UPLOADED. The params file stays, so the set can be opened again in the editor.
 */
public class SetUploadService extends IntentService {

    static final String TAG = "SetUploadService";
    /**
     * Assigned in onHandleIntent and read again inside uploadSet's response callback, so it must
     * be set before any request is queued.
     */
    SetUploadDao setUploadDao;

    public SetUploadService() {
        super("SetUploadService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // A null intent or a missing "lookIds" extra ends the run without touching the database or
        // the network.
        if (intent == null) return;
        ArrayList<String> lookIds = intent.getStringArrayListExtra("lookIds");
        if (lookIds == null) return;
        setUploadDao = RoomDb.getRoomDb(this).setUploadDao();
        for (String lookId : lookIds) {
            // An id with no row is logged and skipped; the remaining ids are still processed.
            SetUploadPojo row = setUploadDao.getById(lookId);
            if (row == null) {
                Log.e(TAG, "no saved set " + lookId);
                continue;
            }
            // readMap yields null when the file can't be opened or deserialized, and such an id is
            // skipped without a request.
            HashMap<String, String> params = readMap(this, row.getParams());
            if (params != null) uploadSet(lookId, params);
        }
    }

    /**
     * The request params saved in a set's file; LookEditorActivity opens a set from them too.
     */
    @SuppressWarnings("unchecked")
    static HashMap<String, String> readMap(Context context, String filename) {
        // The name is resolved inside the app's private files directory; any exception while
        // opening, reading or casting is logged and becomes null.
        try (FileInputStream fileIn = new FileInputStream(new File(context.getFilesDir(), filename));
             ObjectInputStream in = new ObjectInputStream(fileIn)) {
            HashMap<String, String> map = (HashMap<String, String>) in.readObject();
            in.close();
            return map;
        } catch (Exception e) {
            Log.e(TAG, "readMap " + filename + " " + e.getMessage());
            return null;
        }
    }

    /**
     * Only queues the request. The outcome reaches the code solely through the two callbacks, so
     * failures never propagate back to onHandleIntent.
     */
    void uploadSet(final String lookId, final HashMap<String, String> params) {
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.styleapp.example/android/json/v10/looks/add-set-items",
                response -> {
                    try {
                        JSONObject json = new JSONObject(response);
                        // Only status 1 counts as success. Any other status leaves the row
                        // unpublished, and so does a missing status key or a body that isn't JSON,
                        // which make getInt or the constructor throw into the catch below.
                        if (json.getInt("status") == 1) {
                            setUploadDao.updatePublished(lookId);
                            IdNamePojo idNamePojo = new IdNamePojo();
                            idNamePojo.setId(lookId);
                            // optString does not throw on a missing key, so the event is still
                            // posted when the server omits image or redirect_url.
                            idNamePojo.setName(json.optString("image"));
                            idNamePojo.setExtraName(json.optString("redirect_url"));
                            ReceiveMessageEvent event = new ReceiveMessageEvent();
                            event.setEventName("SET_UPLOADED");
                            event.setMessageObject(idNamePojo);
                            EventBus.getDefault().post(event);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "uploadSet " + e.getMessage());
                    }
                }, error -> Log.e(TAG, "uploadSet " + error)) {
            @Override
            protected Map<String, String> getParams() {
                // Volley form-encodes this map as the POST body.
                return params;
            }
        };
        // 30 s first timeout with at most 2 retries. With multiplier 1, Volley adds the current
        // timeout to itself on each retry, so the attempts wait 30 s, 60 s and 120 s.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 2, 1f));
        // The response is not kept in Volley's cache.
        request.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(request);
    }
}
