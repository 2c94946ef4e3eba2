/*
 * Stand-in for LiveChat's in-app chat (com.livechatinc.inappchat), not the real library: a
 * full-screen ChatWindowView set up from the KEY_* extras; it shows the "not available" notice.
 */
package com.livechatinc.inappchat;

import android.app.Activity;
import android.os.Bundle;

public class ChatWindowActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChatWindowView chatWindow = new ChatWindowView(this);
        chatWindow.setUpWindow(new ChatWindowConfiguration(
                getIntent().getStringExtra("KEY_LICENCE_NUMBER"),
                getIntent().getStringExtra("KEY_GROUP_ID"),
                getIntent().getStringExtra("KEY_VISITOR_NAME"),
                getIntent().getStringExtra("KEY_VISITOR_EMAIL"), null));
        chatWindow.initialize();
        setContentView(chatWindow);
        chatWindow.showChatWindow();
    }
}
