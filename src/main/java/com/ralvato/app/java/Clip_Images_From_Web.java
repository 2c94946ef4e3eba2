/*
 * Lets the user pick a preset shop link or type text, turns that choice into a URL held in one
 * shared field, and opens Clip_webview with it and the incoming "from" value, waiting for a
 * result. The screen closes itself when that child activity returns RESULT_OK or when an EventBus
 * message named "FINISH_CLIPPER" arrives. It registers with EventBus in onCreate after the views
 * are bound and unregisters in onDestroy, so it only gets events while it exists. A header row
 * shows or hides the shop sublist.
 */
package com.ralvato.app.java;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.utils.IntraMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Clip_Images_From_Web extends AppCompatActivity {

    /**
     * Each of these shop text views is wired in shopClicks to set url to one fixed address and
     * launch the web view.
     */
    TextView txt_forever, txt_topshop, txt_asos, txt_burberry, txt_river_island,
            txt_freepeople, txt_boohoo, txt_victoria, txt_zara, txt_mango, txt_center_name;
    LinearLayout lin_back, lin_fashionSublist;
    ImageView image_icon;
    RelativeLayout rel_fashion_clip;
    EditText clip_edit_text;

    /**
     * Each tap on rel_fashion_clip flips this flag; true means the next tap will show the sublist
     * and switch to the minus icon.
     */
    boolean fashion = true;
    /**
     * Stays null when the launching intent has no "from" extra, and is passed on to Clip_webview
     * as it is.
     */
    String from;
    /**
     * Written by whichever click or editor action fired last and read by launchWebView, so each
     * path sets it just before launching.
     */
    String url = "";
    /**
     * Request code that lets onActivityResult recognise the result coming back from Clip_webview.
     */
    private int CLIP_WEBVIEW = 453;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_cliper_dialog);

        // getExtras() is only reached after hasExtra confirms the extra exists, so the bundle is
        // present.
        if (getIntent().hasExtra("from"))
            from = getIntent().getExtras().getString("from");

        // init must run before the listeners below are set, because they use the views it looks
        // up.
        init();
        // From here on onMessageEvent can close this screen; this registration is undone in
        // onDestroy.
        EventBus.getDefault().register(this);

        lin_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rel_fashion_clip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the flag is true the sublist is shown with a minus icon; the else branch
                // hides it and restores the plus icon.
                if (fashion) {
                    fashion = false;
                    lin_fashionSublist.setVisibility(View.VISIBLE);
                    image_icon.setImageDrawable(getResources().getDrawable(R.drawable.minus_icon));
                } else {
                    fashion = true;
                    lin_fashionSublist.setVisibility(View.GONE);
                    image_icon.setImageDrawable(getResources().getDrawable(R.drawable.plus_ico));
                }
            }
        });
    }


    private void init() {

        txt_forever = findViewById(R.id.txt_forever);
        txt_topshop = findViewById(R.id.txt_topshop);
        txt_asos = findViewById(R.id.txt_asos);
        txt_burberry = findViewById(R.id.txt_burberry);
        txt_river_island = findViewById(R.id.txt_riverisland);
        txt_freepeople = findViewById(R.id.txt_freepeople);
        txt_boohoo = findViewById(R.id.txt_boohoo);
        txt_victoria = findViewById(R.id.txt_victoria);
        txt_zara = findViewById(R.id.txt_zara);
        txt_mango = findViewById(R.id.txt_mango);
        lin_back = findViewById(R.id.lin_left);
        txt_center_name = findViewById(R.id.text_name_center);
        image_icon = findViewById(R.id.image_icon);
        rel_fashion_clip = findViewById(R.id.rel_fashion_clip);
        lin_fashionSublist = findViewById(R.id.lin_fashionSublist);
        clip_edit_text = findViewById(R.id.edit_search);

        //don't make new line when user click on done
        clip_edit_text.setImeOptions(EditorInfo.IME_ACTION_DONE);
        txt_center_name.setText("Clip Images from web");

        //when user click on done below code will call
        clip_edit_text.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String str_url = clip_edit_text.getText().toString();
                    // url takes the raw text first, and only the first branch keeps it unchanged.
                    // Empty input matches neither test and becomes a search with an empty query.
                    url = str_url;
                    if (str_url.contains("http://") || str_url.contains("https://")) {
                        launchWebView();
                    } else {
                        if (str_url.contains("www.")) {
                            url = "http://" + str_url;
                            launchWebView();
                        } else {
                            url = "https://www.google.com/search?q=" + Uri.encode(str_url);
                            launchWebView();
                        }
                    }
                }
                // Returning false leaves the action unconsumed, so TextView's own handling of the
                // done action still runs.
                return false;
            }
        });
        // Shop links are wired only after every view has been found above.
        shopClicks();

    }

    /**
     * Each listener only overwrites url with its fixed address and calls launchWebView; the
     * listeners differ in nothing else.
     */
    void shopClicks() {

        txt_topshop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                url = "https://m.topshop.com/";
                launchWebView();
            }
        });

        txt_asos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                url = "http://m.asos.com/";
                launchWebView();
            }
        });

        txt_forever.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                url = "https://www.forever21.com/gl/Shop";
                launchWebView();
            }
        });

        txt_burberry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                url = "https://in.burberry.com/";
                launchWebView();
            }
        });

        txt_river_island.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                url = "https://www.riverisland.com/";
                launchWebView();
            }
        });

        txt_freepeople.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                url = "https://www.freepeople.com/";
                launchWebView();
            }
        });

        txt_boohoo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                url = "http://www.boohoo.com/";
                launchWebView();
            }
        });

        txt_victoria.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                url = "https://www.victoriassecret.com/";
                launchWebView();
            }
        });
        txt_mango.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                url = "https://shop.mango.com/us";
                launchWebView();
            }
        });
        txt_zara.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                url = "https://m.zara.com/us/";
                launchWebView();
            }
        });

    }

    /**
     * Sends the current url as "str_link" and the stored from value as "from". CLIP_WEBVIEW is
     * used as the request code so the result can be matched.
     */
    void launchWebView() {
        System.out.println("=======launchWebView url==========>" + url);
        Intent intent = new Intent(Clip_Images_From_Web.this, Clip_webview.class);
        intent.putExtra("str_link", url);
        intent.putExtra("from", from);
        startActivityForResult(intent, CLIP_WEBVIEW);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.e("selectedImagePath>", "onActivityResult resultCode=" + resultCode + ", Request Code : " + requestCode);

        // Only an OK result for this request closes the screen. A cancelled result leaves the user
        // here to pick another site.
        if (resultCode == RESULT_OK && requestCode == CLIP_WEBVIEW) {
            finish();
        }
    }

    /**
     * ThreadMode.MAIN delivers this on the main thread, so finish runs there whatever thread
     * posted the message. Message names other than "FINISH_CLIPPER" are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IntraMessage intraMessage) {
        String eventName = intraMessage.getMsgName();
        System.out.println("---------eventName---------->" + eventName);
        switch (eventName) {
            case "FINISH_CLIPPER":
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from keeping a reference to this destroyed activity and
        // calling into it.
        EventBus.getDefault().unregister(this);
    }
}
