/*
 * Final step of uploading a look: the user enters a title, description and category, then saves a
 * draft or publishes. The activity reads the images that earlier steps wrote to app-private files,
 * optional edit data and the product JSON from its intent, and it receives category choices as
 * PUBLISH_CATEGORY events on EventBus. sendPublish posts everything to the server. On success it
 * renames or deletes the local image files under the returned id. When publishing, it also queues
 * a Room row and starts UploadLookService. It then shows a dialog that routes to the share, home
 * or drafts screen.
 */
package com.ralvato.app.Upload_Set;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.editor.MyDraftsActivity;
import com.ralvato.app.editor.PublishCategoryAdapter;
import com.ralvato.app.editor.pojo.EditorMsgEvent;
import com.ralvato.app.fragment.MyFragmentContainer;
import com.ralvato.app.pojo.Category_list;
import com.ralvato.app.roomdb.RoomDb;
import com.ralvato.app.roomdb.SetUploadDao;
import com.ralvato.app.roomdb.pojo.SetUploadPojo;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.volley.VolleyErrorAlert;
import com.ralvato.app.widgets.ExpandableHeightGridView;
import com.ralvato.app.widgets.LoadingView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Upload_set_part3 extends AppCompatActivity {
    EditText edt_look_title;
    EditText et_set_descp;
    ExpandableHeightGridView grid_category;
    ImageView img_set;
    LinearLayout llayimg;
    private LinearLayout lin_left;
    private LoadingView loader;
    Button btnPublish;
    /**
     * Each bitmap is decoded in onCreate from the app-private file named like its intent extra;
     * only tooltipBitmap is displayed on this screen, in the preview.
     */
    Bitmap origBitmap;
    Bitmap tooltipBitmap;
    Bitmap dottedBitmap;
    private HashMap<String, String> login_details;
    private String userId;
    private String encodedImage;
    private JSONArray jsonArray;
    /**
     * Filled from the successful publish response and passed as a Serializable extra to the share
     * screen.
     */
    Upload_set_result_Pojo pojo = new Upload_set_result_Pojo();
    ArrayList<Category_list> catList;
    /**
     * Chosen category id, set from the editinfo JSON or from a PUBLISH_CATEGORY event. Publishing
     * requires it to be non-empty; a draft sends "" when it is null.
     */
    private String categoryId_selected;
    SessionManager sessionManager;
    TextView tvSaveDraft;
    String strJson;
    /**
     * Taken from the intent; it decides whether the dotted and tooltip files are kept or deleted,
     * which upload type is queued, and which screen follows a publish.
     */
    boolean isTagExist = false ;
    /**
     * Built only after a successful response, as "looks-" plus the returned id, "_" and the
     * current millis.
     */
    private String strImageName;
    /**
     * Stays "" for a new look and holds the editinfo _id when editing; it is sent as the _id
     * parameter.
     */
    String strPrdtId="";
    /**
     * Set only after the whole editinfo JSON has parsed; it switches the request action from
     * "publish" to "edit".
     */
    boolean isEdit =false;
    private JSONObject jsonedit;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload_set3rdstep);
        grid_category = findViewById(R.id.grid_category);
        edt_look_title = findViewById(R.id.edt_look_title);
        et_set_descp = findViewById(R.id.et_set_descp);
        btnPublish = findViewById(R.id.btnPublish);
        img_set = findViewById(R.id.img_set);
        tvSaveDraft = findViewById(R.id.tvSaveDraft);
        lin_left = findViewById(R.id.lin_left);
        llayimg = findViewById(R.id.llayimg);

        sessionManager = new SessionManager(Upload_set_part3.this);
        // These login details supply userId and the user and shop fields that getParams sends with
        // every request.
        login_details = sessionManager.get_login_status();

        loader = new LoadingView(this);

        lin_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        isTagExist = getIntent().getBooleanExtra("isTagExist" , false);

        tvSaveDraft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppController.getInstance().logAnalytics("UploadLook", "SaveDraft");
                // Saving a draft skips the title and category checks and sends type "true". The
                // publish button is not disabled on this path.
                sendPublish("https://www.api.example/android/v10/save-upload-looks", "true");
            }
        });

        btnPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A publish needs a non-empty title and a selected category. The button is then
                // disabled and stays disabled until an error response or a non-1 status enables it
                // again.
                if (edt_look_title.getText().toString() != null && !edt_look_title.getText().toString().equalsIgnoreCase("")) {
                    if (categoryId_selected != null && !categoryId_selected.equalsIgnoreCase("")) {
                        btnPublish.setEnabled(false);
                        AppController.getInstance().logAnalytics("UploadLook", "Publish");
                        sendPublish("https://www.api.example/android/v10/save-upload-looks", "false");
                    } else {
                        Alert("", "Please select the Category");
                    }
                } else {
                    Alert("", "Please enter the title");
                }
            }
        });

       userId = login_details.get("userId");
       // Registered here so that category events reach onMessageEvent; onDestroy unregisters it.
       EventBus.getDefault().register(this);

        // Each extra only flags that an earlier step wrote the matching app-private file. A
        // missing file or a read failure is logged and leaves that bitmap null.
        if (getIntent().hasExtra("origBitmap")) {
            File file = new File(getFilesDir(), "origBitmap");
            try {
                FileInputStream in = new FileInputStream(file);
                origBitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (getIntent().hasExtra("dottedBitmap")) {
            File file = new File(getFilesDir(), "dottedBitmap");
            try {
                FileInputStream in = new FileInputStream(file);
                dottedBitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (getIntent().hasExtra("tooltipBitmap")) {
            File file = new File(getFilesDir(), "tooltipBitmap");
            try {
                FileInputStream in = new FileInputStream(file);
                tooltipBitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The preview shows the tooltip image only when it was decoded; otherwise img_set keeps
        // its layout content.
        if (tooltipBitmap != null) {
            img_set.setImageBitmap(tooltipBitmap);
        }
        llayimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(Upload_set_part3.this, Upload_set_ImageZoom.class);
                // Only the flag is passed, and the zoom screen reads the same tooltipBitmap file
                // again.
                intent.putExtra("tooltipBitmap", true);
                startActivity(intent);
            }
        });
        // When editinfo is present, its fields prefill the form. getString throws on a missing
        // key, so parsing can stop part-way: with no "category" key, title and description are
        // set, but the category stays null, strPrdtId stays "" and isEdit stays false.
        String json = getIntent().getStringExtra("editinfo");

        if(json != null && !json.equalsIgnoreCase("")  )
        {
            try
            {
                jsonedit = new JSONObject(json);
                edt_look_title.setText(jsonedit.getString("name"));
                et_set_descp.setText(jsonedit.getString("description"));
                categoryId_selected = jsonedit.getString("category");
                strPrdtId = jsonedit.getString("_id");
                isEdit = true;

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // This runs after editinfo is parsed, so categoryId_selected is already known when
        // showCategories marks the matching grid item. On the cached path that happens at once,
        // inside this call.
        getCategoryList("https://www.api.example/android/json/v10/looks/create-set-item");

        // The "data" JSON array is kept as it is and later sent as the prdVal parameter. If
        // parsing fails, jsonArray stays null.
        strJson = getIntent().getStringExtra("data");
        try {
            jsonArray = new JSONArray(strJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the categories from the cached string when the session has one. Otherwise it posts the
     * request, and on a status "1" response it stores the response through saveSetCategories and
     * then shows it. The request object is built in both cases but queued only when nothing is
     * cached.
     */
    public void getCategoryList(String url) {
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    String status = jsonObj.getString("status");

                    // Any other status, or a JSON error, leaves the grid untouched; a network
                    // error is only logged.
                    if (status.equalsIgnoreCase("1")) {
                        sessionManager.saveSetCategories(response);
                        showCategories(response);
                    }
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

        // 30000 ms timeout, with Volley's default retry count and backoff multiplier.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        String categoryjson = sessionManager.getEditorCategories();
        if (categoryjson != null) {
            showCategories(categoryjson);
        } else {
            System.out.println("---------category list---" + url);

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(jsonObjReq);
        }
    }
    /**
     * Parses the "categotyList" array into Category_list items for the grid. Keys are read as
     * spelled in the response. An empty array leaves the grid as it was, and a JSON error stops
     * parsing without showing anything.
     */
    void showCategories(String response)
    {
        try {
            JSONObject jsonObj = new JSONObject(response);
            JSONArray jsonArray = jsonObj.getJSONArray("categotyList");
            if (jsonArray.length() > 0) {
                catList = new ArrayList<Category_list>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject childJSONObject = jsonArray.getJSONObject(i);
                    Category_list category_list = new Category_list();
                    category_list.setId(childJSONObject.getString("_id"));
                    category_list.setName(childJSONObject.getString("name"));
                    category_list.setSlug(childJSONObject.getString("slug"));

                    // The id comparison ignores case, so "ABC" in editinfo marks the item whose
                    // _id is "abc" as selected.
                    if(categoryId_selected!=null && !categoryId_selected.equalsIgnoreCase("") && categoryId_selected.equalsIgnoreCase(childJSONObject.getString("_id")))
                    {
                        category_list.setTagSelected(true);
                    }
                    catList.add(category_list);
                }
                if (catList != null) {
                    grid_category.setVisibility(View.VISIBLE);
                    PublishCategoryAdapter categoryAdapter = new PublishCategoryAdapter(Upload_set_part3.this, catList);
                    grid_category.setExpanded(true);
                    grid_category.setAdapter(categoryAdapter);
                } else {
                    grid_category.setVisibility(View.GONE);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Called on the main thread when an EditorMsgEvent is posted
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EditorMsgEvent event) {
        String type = event.getEventName();
        if (type == null)
            return;

        // Only PUBLISH_CATEGORY is handled, and other event names are ignored. Its value replaces
        // any earlier choice, including one taken from editinfo.
        switch (type) {
            case "PUBLISH_CATEGORY":
                categoryId_selected = event.getValue();
                break;
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Pairs with the register call in onCreate, so events posted after the activity is gone do
        // not reach it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Posts the look to url. szFrom "false" means publish and "true" means draft; it is sent as
     * the type parameter and also decides what happens after success. The loader stays up until a
     * response or an error arrives.
     */
    public void sendPublish(String url, final String szFrom)
    {
        loader.show(false);
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("----------sendPublish response-------" + response);
                        try {
                            // The loader is dismissed before parsing, so it closes even if a later
                            // getString throws.
                            loader.dismiss();
                            JSONObject jsonObj = new JSONObject(response);
                            String status = jsonObj.getString("status");
                            if (status.equals("1")) {
                                // For returned id "7" and millis 1000 this gives "looks-7_1000",
                                // which becomes both the pojo image and the queued upload image
                                // name.
                                String szSuffix = jsonObj.getString("id") + "_" + System.currentTimeMillis();
                                strImageName = "looks-" + szSuffix;
                                JSONObject jsonResult = jsonObj.getJSONObject("result");
                                pojo.setUserId(jsonResult.getString("user"));
                                pojo.setImage(strImageName);
                                pojo.setName(jsonResult.getString("name"));
                                pojo.setSlug(jsonResult.getString("slug"));
                                pojo.setRedirect_url(jsonObj.getString("redirect_url"));
                                pojo.setId(jsonResult.getString("_id"));

                                // The local files are renamed after the server id: origBitmap
                                // always becomes "<id>-normal". Any failure here is only logged,
                                // and the success dialog still follows.
                                try {
                                    File origFile = new File(Upload_set_part3.this.getFilesDir(), "origBitmap");
                                    if (origFile.exists()) {
                                        File newFile = new File(Upload_set_part3.this.getFilesDir(), pojo.getId() + "-normal");
                                        origFile.renameTo(newFile);
                                    }

                                    // For an untagged look the dotted and tooltip files are
                                    // deleted. For a tagged look they are renamed to "<id>-dotted"
                                    // and "<id>-info".
                                    if (!isTagExist) {
                                        File dottedFile = new File(Upload_set_part3.this.getFilesDir(), "dottedBitmap");
                                        if (dottedFile.exists()) {
                                            dottedFile.delete();
                                        }
                                        File tooltipFile = new File(Upload_set_part3.this.getFilesDir(), "tooltipBitmap");
                                        if (tooltipFile.exists()) {
                                            tooltipFile.delete();
                                        }
                                    } else {
                                        File dottedFile = new File(Upload_set_part3.this.getFilesDir(), "dottedBitmap");
                                        if (dottedFile.exists()) {
                                            File newFile = new File(Upload_set_part3.this.getFilesDir(), pojo.getId() + "-dotted");
                                            dottedFile.renameTo(newFile);
                                        }
                                        File tooltipFile = new File(Upload_set_part3.this.getFilesDir(), "tooltipBitmap");
                                        if (tooltipFile.exists()) {
                                            File newFile = new File(Upload_set_part3.this.getFilesDir(), pojo.getId() + "-info");
                                            tooltipFile.renameTo(newFile);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Only a publish queues the background upload; a draft goes
                                // straight to its dialog.
                                if (szFrom.equalsIgnoreCase("false")) {
                                    callUploadService();
                                    savedDialog("", "Successfully Published..", szFrom);
                                }
                                else {
                                    savedDialog("", "Successfully Save to draft", szFrom);
                                }
                            } else {
                                // A status other than "1" only re-enables the button, without
                                // showing any message.
                                btnPublish.setEnabled(true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("----------sendPublish VolleyError-------");
                error.printStackTrace();
                loader.dismiss();
                btnPublish.setEnabled(true);
                VolleyErrorAlert.handleVolleyError(Upload_set_part3.this, error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                Map<String, String> params = new HashMap<String, String>();
                // A draft can be sent without a category, in which case it is sent as "".
                params.put("category", categoryId_selected != null ? categoryId_selected : "");
                params.put("description", et_set_descp.getText().toString());
                params.put("editImage", "");
                params.put("slug", "");
                params.put("title", edt_look_title.getText().toString());
                params.put("type", szFrom);
                params.put("userId", userId);
                // Empty for a new look. In edit mode it carries the editinfo _id together with
                // action "edit".
                params.put("_id", strPrdtId);
                if (isEdit)
                {
                    params.put("action", "edit");
                }
                else
                {
                    params.put("action", "publish");

                }

                JSONObject jsonObjectUserDetails = new JSONObject();
                try {
                    jsonObjectUserDetails.put("email", login_details.get("email"));
                    jsonObjectUserDetails.put("username", login_details.get("userName"));
                    jsonObjectUserDetails.put("status", login_details.get("userstatus_login"));
                    jsonObjectUserDetails.put("avatar", login_details.get("userImage"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                JSONObject jsonObjectShopDetails = new JSONObject();
                try {
                    jsonObjectShopDetails.put("email", login_details.get("email"));
                    jsonObjectShopDetails.put("vacation_mode", login_details.get("vacationmode"));
                    jsonObjectShopDetails.put("status", login_details.get("shop_status"));
                    jsonObjectShopDetails.put("shop_banner", "");
                    jsonObjectShopDetails.put("name", login_details.get("shopName"));
                    jsonObjectShopDetails.put("shop_id", login_details.get("shopId"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                params.put("user_datails", jsonObjectUserDetails.toString());
                params.put("shop_datails", jsonObjectShopDetails.toString());
                // jsonArray must have been parsed from the "data" extra in onCreate, since
                // toString is called on it here.
                params.put("prdVal", jsonArray.toString());
                System.out.println("----------sendPublish params jsonArray-------" + jsonArray.toString());

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // Volley form-encodes the params map, matching this Content-Type; the other two
                // headers identify the client.
                headers.put("Content-Type","application/x-www-form-urlencoded");
                headers.put("appVersion", "1.1.96");
                headers.put("apptype", "android");
                return headers;
            }
        };
        System.out.println("----------sendPublish url-------" + url);

        // Same timeout and retry settings as the category request.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Shows the result message. isDraft is the szFrom string, and "false" means a publish.
     * Pressing OK decides the next screen: share for a tagged publish, the home container for an
     * untagged publish, and the drafts list for a draft.
     */
    private void savedDialog(String title, String message, final String isDraft) {
        final PkDialog mDialog = new PkDialog(Upload_set_part3.this);
        mDialog.setDialogTitle(title);
        mDialog.setDialogMessage(message);
        mDialog.setPositiveButton(Upload_set_part3.this.getResources().getString(R.string.action_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (isDraft.equalsIgnoreCase("false")) {
                    if(isTagExist)
                    {
                        // The share screen receives the filled pojo and the image name built from
                        // the response.
                        Intent i = new Intent(Upload_set_part3.this , Upload_setshare.class );
                        i.putExtra("data",pojo);
                        i.putExtra("ImageName",strImageName);
                        startActivity(i);

                    }else {

                        Intent intent = new Intent(Upload_set_part3.this, MyFragmentContainer.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("show", "MyPage");
                        intent.putExtra("from", "looks");
                        intent.putExtra("back2home", true);
                        // setFlags replaces the flags set above, so the container starts with
                        // CLEAR_TASK and NEW_TASK, clearing the back stack.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                } else {
                    // Drafts open MyDraftsActivity with the "openAndLaunch" marker.
                    Intent intent = new Intent(Upload_set_part3.this, MyDraftsActivity.class);
                    intent.putExtra("open", "openAndLaunch");
                    startActivity(intent);
                }
            }
        });
        mDialog.show();
    }

    /**
     * Queues the background upload for the published look. It writes a SetUploadPojo with success
     * 0, typed by isTagExist, and then starts UploadLookService with a one-element list of look
     * ids.
     */
    void callUploadService()
    {
        SetUploadPojo uploadPojo = new SetUploadPojo();
        uploadPojo.setLookId(pojo.getId());
        uploadPojo.setSuccess(0);
        if (isTagExist) {
            uploadPojo.setType("UploadLookTagged");
        } else {
            uploadPojo.setType("UploadLook");
        }
        uploadPojo.setImage(strImageName);
        SetUploadDao setUploadDao = RoomDb.getRoomDb(this).setUploadDao();
        // Any existing row for this look id is deleted before the insert, so this method leaves a
        // single row per look.
        SetUploadPojo setUploadPojo = setUploadDao.getById(pojo.getId());
        if (setUploadPojo != null) {
            setUploadDao.delete(setUploadPojo);
        }
        setUploadDao.insert(uploadPojo);
        Log.e("uploadSet", "uploadSet calling upload service");
        // The service receives only the look id and finds the rest of the data through the Room
        // row written just above.
        Intent i = new Intent(this, UploadLookService.class);
        ArrayList<String> lookIds = new ArrayList<String>();
        lookIds.add(pojo.getId());
        i.putStringArrayListExtra("lookIds", lookIds);
        startService(i);
    }

    /**
     * Simple message dialog whose OK button only dismisses it; used for the publish validation
     * errors.
     */
    private void Alert(String title, String message) {
        final PkDialog mDialog = new PkDialog(Upload_set_part3.this);
        mDialog.setDialogTitle(title);
        mDialog.setDialogMessage(message);
        mDialog.setPositiveButton(Upload_set_part3.this.getResources().getString(R.string.action_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }
}
