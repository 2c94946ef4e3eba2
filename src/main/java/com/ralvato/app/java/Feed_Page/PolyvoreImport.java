/*
 * Hosts a WebView showing the app site's import page for the logged-in user, with JavaScript, zoom
 * controls and a wide viewport enabled. When the page asks for a file, the WebChromeClient keeps
 * the page's callback and opens the system picker for zip files. onActivityResult then hands the
 * picked URI, or null, back through that callback. When a page load starts on a URL containing
 * "import-looks-success", the user's own page opens on its looks view.
 */
package com.ralvato.app.java.Feed_Page;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.fragment.MyFragmentContainer;
import com.ralvato.app.utils.SessionManager;

import java.io.File;
import java.util.HashMap;

public class PolyvoreImport extends AppCompatActivity {

    String TAG = this.getClass().getSimpleName();

    LinearLayout lin_left;
    TextView text_name_center;

    /**
     * Must match the code checked in onActivityResult, so only this picker's result reaches
     * mFilePathCallback.
     */
    private int PICKFILE_REQUEST_CODE = 12;
    /**
     * Holds the page's pending file request between onShowFileChooser and onActivityResult.
     */
    public ValueCallback<Uri[]> mFilePathCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_polyvore_import);

        SessionManager sessionManager = new SessionManager(this);
        HashMap<String, String> map = sessionManager.get_login_status();
        String userid = map.get("userId");

        lin_left = findViewById(R.id.lin_left);
        text_name_center = findViewById(R.id.text_name_center);

        WebView webView = findViewById(R.id.webViewPolyvore);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);


        lin_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        text_name_center.setText("Upload your Sets");


        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.d("WebView", "your current url when webpage loading.." + url);

                // This is checked when loading starts, so the own page opens before the success
                // page renders. This activity is not finished and stays on the back stack.
                if (url != null && url.contains("import-looks-success")) {
                    gotoMyLooks();

                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d("WebView", "your current url when webpage loading.. finish" + url);
                super.onPageFinished(view, url);

            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                System.out.println("when you click on any interlink on webview that time you got url :-" + url);
                // super returns false here, so every link, the success URL included, keeps loading
                // inside this WebView.
                return super.shouldOverrideUrlLoading(view, url);
            }

        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                mFilePathCallback = filePathCallback; //setting variable from the method argument
                requestFile();
                return true;
            }
        });


        // The session's user id is added as the last path segment; a missing userId would add the
        // text "null".
        webView.loadUrl("https://www.styleapp.example/import-looks-app/" + userid);
        Log.e(TAG, "https://www.styleapp.example/import-looks-app/" + userid);

    }


    void requestFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // The zip MIME type limits the picker to zip archives.
        intent.setType("application/zip");

        startActivityForResult(intent, PICKFILE_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks pass null to the callback.
        if (resultCode == RESULT_OK && requestCode == PICKFILE_REQUEST_CODE) {
            Uri picked = data.getData();
            Log.e(TAG, String.valueOf(picked));
            // The picked URI is handed to the page as returned by the picker.
            Uri[] uri = new Uri[]{picked};
            mFilePathCallback.onReceiveValue(uri);//setting the file path and triggering callback
        } else if (requestCode == PICKFILE_REQUEST_CODE) {
            mFilePathCallback.onReceiveValue(null);
        }
    }

    void gotoMyLooks () {
        Intent my_look = new Intent(PolyvoreImport.this, MyFragmentContainer.class);
        my_look.putExtra("show", "MyPage");
        my_look.putExtra("from", "looks");
        startActivity(my_look);
    }

}
