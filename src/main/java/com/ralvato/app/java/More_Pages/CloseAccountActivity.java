package com.ralvato.app.java.More_Pages;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ralvato.app.R;
import com.ralvato.app.java.SettingActivity;

import java.util.HashMap;

/**
 * Closes the user's account: one confirming button sends account/update-profile (sumitType
 * "closeaccount"); once the server takes it, the session is cleared and the login page opens.
 */
public class CloseAccountActivity extends SettingActivity {

    Button btn_close_account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_close_account, R.string.close_account);
        btn_close_account = (Button) findViewById(R.id.btn_close_account);

        btn_close_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAccount();
            }
        });
    }

    private void closeAccount() {
        saveSetting("closeaccount", new HashMap<String, String>());
    }

    @Override
    protected boolean showsMessageOnSave() {
        return false;
    }

    @Override
    protected void onSaved(HashMap<String, String> params) {
        sessionManager.logoutUser();
    }
}
