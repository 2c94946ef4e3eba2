package com.ralvato.app.java;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.ralvato.app.R;

/**
 * Shows one of the site's static pages (FAQ, contact us) inside the app. The page address comes in
 * the extra "web_link"; links on it open in the same view.
 */
public class Web_class extends AppCompatActivity {

    ImageView back;
    WebView web_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_class);
        back = (ImageView) findViewById(R.id.back);
        web_view = (WebView) findViewById(R.id.web_view);

        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.setWebViewClient(new WebViewClient());
        String web_link = getIntent().getStringExtra("web_link");
        if (web_link != null) {
            web_view.loadUrl(web_link);
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (web_view.canGoBack()) {
            web_view.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
