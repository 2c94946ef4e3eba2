/*
 * Lets the user browse pages in an embedded WebView, collects the URLs of image-like resources
 * each page loads, and posts one chosen image with a title, link and optional price to a server. A
 * start link from the launching intent, or text typed into the address field, goes through
 * load_data, which resets the collected state and installs a WebViewClient that appends to
 * images_urls and records the current URL. The clip button opens a dialog that lists those images.
 * A tap in the list reaches ImageClicked, which stores str_save_url_link, and the dialog's like
 * button then calls postImageLinkToServer. On success, Alert_success either returns a result to
 * the caller or opens MyItemsActivity.
 */
package com.ralvato.app.java;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvato.app.R;
import com.ralvato.app.adapter.Image_urls_web_adapter;
import com.ralvato.app.dialog.PkDialog;
import com.ralvato.app.editor.tabs.MyItemsActivity;
import com.ralvato.app.pojo.Images_web;
import com.ralvato.app.utils.IntraMessage;
import com.ralvato.app.utils.SessionManager;
import com.ralvato.app.volley.AppController;
import com.ralvato.app.widgets.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class Clip_webview extends AppCompatActivity {

    LinearLayout lin_back;
    EditText clip_edit_text;
    Button btn_clip;
    ProgressBar progressBar;
    WebView webview;


    /**
     * Holds the "str_link" extra at start, then the current page URL as the WebView navigates;
     * Image_Dialog pre-fills the URL field with it. If it is empty when init runs, no page is
     * loaded.
     */
    String ed_text = "";
    /**
     * Created in init before any load, so load_data and the WebView callbacks can clear and append
     * without a null check.
     */
    ArrayList<Images_web> images_urls;

    // adapter for the images list
    Image_urls_web_adapter customAdapter;

    //Strings
    String str_save_url_link = "";
    /**
     * Login data is read once here, but postImageLinkToServer reads its shop and user entries
     * again when it builds each request.
     */
    SessionManager sessionManager;
    HashMap<String, String> loginData;
    String str_user_id = "";
    /**
     * Stays null unless the intent carries a "from" extra; Alert_success checks for null before
     * comparing it.
     */
    String from;
    LoadingView loader;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clip_webview);

        sessionManager = new SessionManager(Clip_webview.this);
        loginData = sessionManager.get_login_status();
        str_user_id = loginData.get("userId");

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The empty default keeps ed_text non-null, so init can compare it with "" directly.
            ed_text = bundle.getString("str_link", "");
            System.out.println("=======url 2==========>" + ed_text);

            AppController.getInstance().logAnalytics("Editor","Clipper");

            if(getIntent().hasExtra("from")){
                from = getIntent().getExtras().getString("from");
            }
        }

        // Must run after ed_text is read, because init loads that link. It must also run before
        // the listeners below, because they are attached to views that init looks up.
        init();


        // The bar is shown again whenever a new load reports less than 100. At 100 it is hidden,
        // loading is cleared and clipping is enabled. For example, 40 shows the bar at 40, and 100
        // hides it.
        webview.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                if (newProgress < 100 && progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }

                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    loading = false;
                    btn_clip.setEnabled(true);
                    progressBar.setVisibility(View.GONE);
                }
            }
        });


        lin_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Clip_webview.this.finish();
            }
        });

        btn_clip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                System.out.println("----------url _final===========>" + url_final);

                // This only warns. The handler then goes on and opens the dialog with whatever
                // images have been collected so far.
                if (loading) {
                    Toast.makeText(Clip_webview.this, "Please wait till the page loads to fetch all the images", Toast.LENGTH_LONG).show();
                }

                // Image_Dialog is reached only with at least one image, so the adapter it creates
                // exists before ImageClicked can be called.
                if (images_urls.size() > 0) {
                    Image_Dialog();

                } else {
                    Alert_(getResources().getString(R.string.alert), "No Downloadable Images Found");

                }

            }
        });

        clip_edit_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the DONE action is handled. Returning false leaves the event unconsumed, so
                // the default handling of the action still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    String txt = clip_edit_text.getText().toString();
                    if (!txt.equals("")) {

                        // Any text containing "http", even inside a word, is loaded as a URL.
                        // Other text is URL-encoded into the search URL.
                        if (txt.contains("http")) {

                            load_data(txt);
                        } else {
                            // Uri.encode percent-encodes the query, so "red shoes" becomes
                            // "red%20shoes".
                            String search_url = "https://www.google.com/search?q=" + Uri.encode(txt);

                            load_data(search_url);
                        }


                    }


                }
                return false;
            }
        });


    }


    /**
     * True from creation until a page reports 100% progress or finishes. It is set true again on
     * every new load.
     */
    boolean loading = true;

    /**
     * Shows the URL in the address field, drops the previous page's images and selection, and
     * installs a fresh WebViewClient before loading. Each call replaces the client, so only the
     * latest one receives callbacks.
     */
    public void load_data(String url) {

        clip_edit_text.setText(url);

        // Cleared before loadUrl so that resources from the new page never mix with those of the
        // old one.
        images_urls.clear();
        str_save_url_link = "";
        loading = true;
        webview.setWebViewClient(new WebViewClient() {
            // The client loads the URL itself and returns true, so the WebView does not also
            // handle the navigation.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                System.out.println("-------------shouldOverrideUrlLoading url----------" + url);
                // A link followed inside the page clears the collected images, as a load started
                // through load_data does.
                images_urls.clear();
                str_save_url_link = "";

                clip_edit_text.setText(url);
                ed_text = url;
                loading = true;
                view.loadUrl(url);


                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {

                System.out.println("==========spilt up urls==========>" + url);

                // This is a case-sensitive substring test on the whole URL. For example,
                // "a/photo.JPG" is skipped while "a/jpg-guide.html" is added. There is no
                // duplicate check, so a resource loaded twice is listed twice.
                if (url.contains("jpeg") || url.contains("jpg") || url.contains("png") || url.contains("image/")) {
                    Images_web im = new Images_web();
                    im.setImage_parse(url);
                    images_urls.add(im);


                }
            }

            @Override
            public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {

                // When the activity is finishing, no dialog can be shown, so the error is
                // cancelled without asking.
                if (activityAvailable()) {

                    final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(Clip_webview.this);
                    builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                    builder.setPositiveButton(Clip_webview.this.getResources().getString(R.string.alert_continue),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // proceed lets the WebView continue loading past the
                                    // certificate error, while cancel stops that load.
                                    handler.proceed();
                                }

                            });
                    builder.setNegativeButton(Clip_webview.this.getResources().getString(R.string.timer_label_alert_cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    handler.cancel();
                                }
                            });
                    // The cancel listener gives the handler an answer when the dialog is dismissed
                    // with back or an outside tap.
                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            handler.cancel();
                        }
                    });
                    builder.show();

                } else {
                    handler.cancel();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                try {

                    System.out.println("-------------url webview finish----------" + url);

                    // Keeps the address field, ed_text and url_final in step with the page
                    // actually shown, which can differ from the requested URL after redirects.
                    clip_edit_text.setText(url);

                    ed_text = url;
                    // url_final is only printed by the clip button handler.
                    url_final = url;


                    loading = false;


                } catch (Exception e) {
                    e.printStackTrace();

                }

            }
        });

        webview.loadUrl(url);


    }


    private void init() {

        // The loader is shown and dismissed around the save request in postImageLinkToServer.
        loader = new LoadingView(Clip_webview.this);

        clip_edit_text = (EditText) findViewById(R.id.edit_search);
        btn_clip = (Button) findViewById(R.id.clip_button);
        lin_back = (LinearLayout) findViewById(R.id.lin_left);
        webview = (WebView) findViewById(R.id.web_view);
        progressBar = (ProgressBar) findViewById(R.id.webview_progressbar);

        // Sets the keyboard action that the editor listener in onCreate waits for.
        clip_edit_text.setImeOptions(EditorInfo.IME_ACTION_DONE);

        WebSettings webSettings = webview.getSettings();
        // JavaScript and DOM storage let script-driven pages run and load their images, so
        // onLoadResource can see them.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        //clearing cache
        webview.clearCache(true);

        // allow insecure images, but not insecure scripts, in secure pages
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            // The method exists only from API 21.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Must be assigned before the load_data call below, which clears this list.
        images_urls = new ArrayList<Images_web>();

        // With no start link, the WebView stays blank until the user submits text.
        if (!ed_text.equals("")) {


            load_data(ed_text);


        }

    }

    //Save Image Dialog
    Dialog dialog_save_image;

    /**
     * Builds a new dialog on each tap. ed_title, ed_url and ed_price are repointed to this
     * dialog's fields, and postImageLinkToServer and Alert_success read them later.
     */
    private void Image_Dialog() {

        dialog_save_image = new Dialog(Clip_webview.this);
        dialog_save_image.setContentView(R.layout.clip_images_list);
        dialog_save_image.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        dialog_save_image.setCancelable(true);
        dialog_save_image.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog_save_image.getWindow().setGravity(Gravity.CENTER);


        RecyclerView recyclerview = (RecyclerView) dialog_save_image.findViewById(R.id.recycler_images_list);
        ImageView close_button = (ImageView) dialog_save_image.findViewById(R.id.img_close);

        ed_title = (EditText) dialog_save_image.findViewById(R.id.edit_title);
        ed_url = (EditText) dialog_save_image.findViewById(R.id.edit_url);
        ed_price = (EditText) dialog_save_image.findViewById(R.id.edit_price);

        Button btn_like = (Button) dialog_save_image.findViewById(R.id.btn_like);


        // The field is editable. Whatever it holds when saving is posted as "link", not ed_text
        // itself.
        ed_url.setText(ed_text);

        close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog_save_image.dismiss();
            }
        });

        btn_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String title_str = ed_title.getText().toString();

                // A title is checked first, then a selected image. Only when both are present is
                // the request sent.
                if (!title_str.equals("")) {

                    // str_save_url_link is set only by ImageClicked and is cleared when the image
                    // list is cleared. Otherwise it keeps the last selection across dialogs and
                    // after a save.
                    if (!str_save_url_link.equals("")) {

                        postImageLinkToServer();


                    } else {
                        Alert_(getResources().getString(R.string.alert), "Please select a image");
                    }


                } else {
                    Alert_(getResources().getString(R.string.alert), "Please add title");
                }


            }
        });


        // Images Adapter
        if (images_urls.size() > 0) {
            // The adapter receives the activity itself, which is how it can call ImageClicked
            // back.
            customAdapter = new Image_urls_web_adapter(this, images_urls);
            recyclerview.setHasFixedSize(true);
            recyclerview.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
            recyclerview.setAdapter(customAdapter);
        }

        dialog_save_image.show();

    }

    /**
     * These point to the fields of the most recently built image dialog.
     */
    EditText ed_title, ed_url, ed_price;
    String url_final = "";


    //Alert_
    private void Alert_(String alert_title, String msg) {

        // A plain dialog with one OK button that only closes it.
        final PkDialog mDialog = new PkDialog(this);
        mDialog.setDialogTitle(alert_title);
        mDialog.setDialogMessage(msg);
        mDialog.setPositiveButton(getResources().getString(R.string.action_ok), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });

        mDialog.show();

    }

    //Alert_success
    private void Alert_success(String alert_title, String msg) {

        // The OK button closes both this dialog and the image dialog. With from equal to
        // "MyItemsActivity", it returns RESULT_OK with "finish" set to true. Otherwise it starts
        // MyItemsActivity with CLEAR_TOP and NEW_TASK, finishes, and posts a FINISH_CLIPPER
        // message on the EventBus for any subscribers.
        final PkDialog mDialog = new PkDialog(this);
        mDialog.setDialogTitle(alert_title);
        mDialog.setDialogMessage(msg);
        mDialog.setPositiveButton(getResources().getString(R.string.action_ok), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();

                dialog_save_image.dismiss();

                if (from!=null && from.equals("MyItemsActivity")){
                    Intent i = new Intent();
                    i.putExtra("finish", true);
                    setResult(RESULT_OK, i);
                    finish();
                }else{
                    Intent i = new Intent(Clip_webview.this, MyItemsActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    finish();
                    IntraMessage intraMessage = new IntraMessage();
                    intraMessage.setMsgName("FINISH_CLIPPER");
                    EventBus.getDefault().post(intraMessage);
                }
            }
        });

        // The image dialog stays open and only the title and price are cleared. The URL and the
        // selected image are kept, so another save can reuse them.
        mDialog.setNegativeButton("Add More", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                if(ed_title!=null)
                    ed_title.setText("");
                if(ed_price!=null)
                    ed_price.setText("");
            }
        });

        mDialog.show();

    }

    // Adapter Callbacks
    public void ImageClicked(int postion) {

        // postion must be a valid index in images_urls, or get throws. The link is stored before
        // the flags are updated.
        System.out.println("-----------Item Clicked -----------" + images_urls.get(postion).getImage_parse());
        str_save_url_link = images_urls.get(postion).getImage_parse();

        // Only the tapped item is flagged. For example, with three items and postion 1 the flags
        // become false, true, false. notifyDataSetChanged then redraws the list.
        if (images_urls.size() > 0) {
            for (int i = 0; i < images_urls.size(); i++) {
                if (postion == i) {
                    images_urls.get(i).setSingle_item(true);
                } else {
                    images_urls.get(i).setSingle_item(false);
                }
            }

            customAdapter.notifyDataSetChanged();
        }

    }

    void postImageLinkToServer() {
        // The loader is dismissed in both the success and error listeners, so each path closes it.
        loader.show();

        String url = "https://app.example/android/v10/update-polyimage";

        // The field values are read once here and captured by getParams, so edits made after the
        // tap are not sent.
        String str_title = ed_title.getText().toString();
        String str_url = ed_url.getText().toString();
        String str_price = ed_price.getText().toString();

        System.out.println("========>" + url);
        System.out.println("========>" + str_title);
        System.out.println("========>" + str_url);
        System.out.println("========>" + str_price);
        System.out.println("========str_save_url_link>" + str_save_url_link);

        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Response", response);
                        loader.dismiss();
                        try {
                            JSONObject obj = new JSONObject(response);
                            // A reply without "status" or with invalid JSON throws JSONException.
                            // The catch below then shows the generic failure toast.
                            if (obj.getString("status").equals("1")) {
                                Alert_success(getResources().getString(R.string.action_success), "Saved to 'My Items'");
                            } else {
                                if(obj.has("message"))
                                    Toast.makeText(getApplicationContext(), "Error - " + obj.getString("message"), Toast.LENGTH_LONG).show();
                                else
                                    Toast.makeText(getApplicationContext(), "Failed to save image", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            Toast.makeText(getApplicationContext(), "Failed to save image", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String message = "Error Occurred ";
                        // With a null message, for example on a timeout, the toast reads just
                        // "Error Occurred ".
                        if(error.getMessage() != null) message = message + error.getMessage();

                        Log.d("Error.Response", message);
                        Toast.makeText(Clip_webview.this, message, Toast.LENGTH_LONG).show();
                        loader.dismiss();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                // Sent as form fields. The title is always included, empty when blank, while the
                // price is sent only when entered. The user and shop values come from the session
                // map.
                Map<String, String> params = new HashMap<String, String>();

                params.put("link", str_url);
                params.put("photo_url", str_save_url_link);
                params.put("shopid", loginData.get("shopId"));
                params.put("shopname", loginData.get("shopName"));
                params.put("shopstatus", loginData.get("shop_status"));
                params.put("shopvacation", loginData.get("vacationmode"));
                if(!str_title.equals(""))
                    params.put("title", str_title);
                else
                    params.put("title", "");
                params.put("userid", str_user_id);
                params.put("useravatar", loginData.get("userImage"));
                params.put("username", loginData.get("userName"));
                params.put("userstatus", "1");

                if(!str_price.equals("")){
                    params.put("price", str_price);
                }


                System.out.println("=============clipper params===============>" + params);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // The explicit form content type matches the parameters that getParams returns.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("appVersion", "1.1.96");
                headers.put("apptype", "android");
                return headers;
            }

        };
        // The request waits 30000 ms and is not retried, so the error listener can fire about 30
        // s after the tap and the POST is sent only once.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        // The request goes onto the queue shared through AppController.
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Turns a Volley error into a readable message and logs it. Without a response it checks the
     * error's exact class, so a subclass of TimeoutError or NoConnectionError stays "Unknown
     * error". With a response, the body must be JSON with both "status" and "message", otherwise
     * the message stays "Unknown error". For example, a 401 with message "Token expired" gives
     * "Token expired Please login again". Status codes other than 404, 401, 400 and 500 keep
     * "Unknown error".
     */
    void handleVolleyError(VolleyError error) {
        String errorMessage = "Unknown error";

        if (error.networkResponse == null) {
            if (error.getClass().equals(TimeoutError.class)) {
                errorMessage = "Request timeout";
            } else if (error.getClass().equals(NoConnectionError.class)) {
                errorMessage = "Failed to connect server";
            }
        } else {
            // The bytes are decoded with the platform default charset.
            String result = new String(error.networkResponse.data);
            try {
                JSONObject response = new JSONObject(result);
                String status = response.getString("status");
                String message = response.getString("message");

                Log.e("Error Status", status);
                Log.e("Error Message", message);

                if (error.networkResponse.statusCode == 404) {
                    errorMessage = "Resource not found";
                } else if (error.networkResponse.statusCode == 401) {
                    errorMessage = message + " Please login again";
                } else if (error.networkResponse.statusCode == 400) {
                    errorMessage = message + " Check your inputs";
                } else if (error.networkResponse.statusCode == 500) {
                    errorMessage = message + " Something is getting wrong";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.i("Error", errorMessage);
        error.printStackTrace();
    }

    /**
     * Returns false once the activity is finishing, so callers can skip showing dialogs.
     */
    boolean activityAvailable() {
        if (isFinishing()) {
            return false;
        } else {
            return true;
        }
    }

}
