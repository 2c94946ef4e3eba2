package com.ralvato.app.java;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.ralvato.app.R;
import com.ralvato.app.utils.SessionManager;

/**
 * Instagram sign-in: shows Instagram's authorisation page and, when it redirects back with an
 * access token, keeps the token in the session (SessionManager.setInstagramToken) and returns
 * RESULT_OK, which Upload_set_Main waits for (request 100) before it lists the user's media.
 * Instagram's sign-in service itself is not part of this app: the page opens only where
 * api.instagram.com is reachable; closing the screen returns RESULT_CANCELED.
 */
public class LoginInstagram extends AppCompatActivity {

    public static final String REDIRECT_URI = "https://www.ralvato.com/instagram-login";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_instagram);
        setResult(Activity.RESULT_CANCELED);
        ImageView img_close = (ImageView) findViewById(R.id.img_close);
        WebView webView = (WebView) findViewById(R.id.webview_instagram);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return onRedirect(url);
            }
        });
        webView.loadUrl("https://api.instagram.com/oauth/authorize/?client_id=" + getString(R.string.instagram_client_id)
                + "&redirect_uri=" + REDIRECT_URI + "&response_type=token");
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * A redirect to REDIRECT_URI ends the sign-in: "#access_token=..." carries the token, anything
     * else (an error or a refusal) ends it without one.
     */
    boolean onRedirect(String url) {
        if (!url.startsWith(REDIRECT_URI)) {
            return false;
        }
        int index = url.indexOf("#access_token=");
        if (index != -1) {
            new SessionManager(this).setInstagramToken(url.substring(index + "#access_token=".length()));
            setResult(Activity.RESULT_OK);
        }
        finish();
        return true;
    }
}
