/*
 * Stand-in for LiveChat's in-app chat (com.livechatinc.inappchat), not the real library: live
 * support chat is not available here, so the window shows a notice saying so instead of a chat.
 */
package com.livechatinc.inappchat;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.livechatinc.inappchat.models.NewMessageModel;

public class ChatWindowView extends FrameLayout {

    public interface ChatWindowEventsListener {
        void onChatWindowVisibilityChanged(boolean visible);

        void onNewMessage(NewMessageModel message, boolean windowVisible);

        void onStartFilePickerActivity(Intent intent, int requestCode);

        boolean handleUri(Uri uri);
    }

    private final TextView notice;
    private ChatWindowConfiguration configuration;
    private ChatWindowEventsListener listener;
    private boolean initialized;

    public ChatWindowView(Context context) {
        this(context, null);
    }

    public ChatWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        notice = new TextView(context);
        notice.setGravity(Gravity.CENTER);
        addView(notice, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setUpWindow(ChatWindowConfiguration configuration) {
        this.configuration = configuration;
    }

    public void setUpListener(ChatWindowEventsListener listener) {
        this.listener = listener;
    }

    public void initialize() {
        initialized = true;
        String name = configuration == null || configuration.visitorName == null ? "" : " for " + configuration.visitorName;
        notice.setText("Live support chat" + name + " is not available in this build.");
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void showChatWindow() {
        setVisibility(VISIBLE);
        if (listener != null) {
            listener.onChatWindowVisibilityChanged(true);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // the stand-in never starts a file picker, so there is no result to take
    }
}
