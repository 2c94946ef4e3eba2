/*
 * A dialog fragment that reads the logged-in user's name and email from the session when its view
 * is created. It builds a chat configuration from them. It then immediately starts the full-screen
 * chat activity, passing the same licence, group "0", name and email as extras. It also holds an
 * embedded chat view, which startEmmbeddedChat sets up lazily with that configuration. The
 * fragment is that view's event listener: it dismisses itself when the chat window hides, starts
 * file pickers for it and passes their results back. Because configuration is only assigned in
 * onCreateView, startEmmbeddedChat must run after it.
 */
package com.ralvato.app.java.Chat_Implement;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.ralvato.app.R;
import com.ralvato.app.utils.SessionManager;
import com.livechatinc.inappchat.ChatWindowActivity;
import com.livechatinc.inappchat.ChatWindowConfiguration;
import com.livechatinc.inappchat.ChatWindowView;
import com.livechatinc.inappchat.models.NewMessageModel;

import java.util.HashMap;

public class ChatInitialize extends DialogFragment implements ChatWindowView.ChatWindowEventsListener{
    private String LICENCENUMBER="YOUR_LIVECHAT_LICENCE_NUMBER";
    private ChatWindowView emmbeddedChatWindow,fullScreenChatWindow;
    private ChatWindowConfiguration configuration;
    private String user_name,emailId;
    ImageButton btnClose;
    SessionManager sessionManager;
    Context context;

    public ChatInitialize() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_support, container, false);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame, and the DialogSlide style animates showing and dismissing.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogSlide;
        emmbeddedChatWindow=(ChatWindowView)view.findViewById(R.id.embedded_chat_window);
        btnClose=(ImageButton)view.findViewById(R.id.btnClose);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        context=getActivity();
        sessionManager=new SessionManager(context);

        // The session map is read with the keys "userName" and "email", and those values become
        // the visitor name and email for both the configuration and the intent.
        HashMap<String, String> user = sessionManager.get_login_status();
        user_name = user.get("userName");
        emailId= user.get("email");

        // Group "0" here matches the KEY_GROUP_ID extra sent to the full-screen activity below,
        // and the last argument is left null.
        configuration = new ChatWindowConfiguration(LICENCENUMBER,
                "0",
                user_name,
                emailId, null);

        // Opens the full-screen chat activity right away
        Intent itent = new Intent(context,ChatWindowActivity.class);
        itent.putExtra("KEY_GROUP_ID", "0");
        itent.putExtra("KEY_LICENCE_NUMBER", LICENCENUMBER);
        itent.putExtra("KEY_VISITOR_NAME", user_name);
        itent.putExtra("KEY_VISITOR_EMAIL", emailId);
        context.startActivity(itent);

        return view;
    }


    /**
     * Setup and listener registration run only while isInitialized is false, so later calls just
     * show the existing window again.
     */
    public void startEmmbeddedChat(View v){
        if (!emmbeddedChatWindow.isInitialized()) {
            emmbeddedChatWindow.setUpWindow(configuration);
            emmbeddedChatWindow.setUpListener(this);
            emmbeddedChatWindow.initialize();
        }
        emmbeddedChatWindow.showChatWindow();
    }

    @Override
    public void onChatWindowVisibilityChanged(boolean visible) {
        Log.e("ChatInitialize", "onChatWindowVisibilityChanged");
        // Hiding the chat window closes the whole dialog, not just the chat view.
        if(!visible){
            dismiss();
        }
    }

    @Override
    public void onNewMessage(NewMessageModel message, boolean windowVisible) {
        Log.e("ChatInitialize", "onNewMessage");
    }

    @Override
    public void onStartFilePickerActivity(Intent intent, int requestCode) {
        Log.e("ChatInitialize", "onStartFilePickerActivity");
        // Starting the picker from this fragment routes its result to onActivityResult below,
        // which hands it to the embedded view.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean handleUri(Uri uri) {
        Log.e("ChatInitialize", "uri");
        // Every URI gets false, so this listener handles none itself.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The embedded view gets the picker result first, with the request code it supplied
        // through onStartFilePickerActivity.
        emmbeddedChatWindow.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
