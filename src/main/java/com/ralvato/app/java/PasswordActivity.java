/*
 * Changes the account password. A click on save reads the three fields and stops with a toast when
 * the old or new password is empty or the confirmation differs from the new one. Otherwise it
 * sends "oldpassword" and "password" through saveSetting. The screen closes in onSaved, which runs
 * only on status 1, so a refused change keeps it open with the server's message shown.
 */
package com.ralvato.app.java;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ralvato.app.R;

import java.util.HashMap;

/**
 * Change of password: the current one and the new one twice, sent to account/update-profile
 * (sumitType "password") as Edit_profile sends the profile.
 */
public class PasswordActivity extends SettingActivity {

    EditText edt_old_password, edt_new_password, edt_confirm_password;
    Button btn_save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password, R.string.change_password);
        edt_old_password = (EditText) findViewById(R.id.edt_old_password);
        edt_new_password = (EditText) findViewById(R.id.edt_new_password);
        edt_confirm_password = (EditText) findViewById(R.id.edt_confirm_password);
        btn_save = (Button) findViewById(R.id.btn_save);

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String old_password = edt_old_password.getText().toString();
                String new_password = edt_new_password.getText().toString();
                // This check runs before the match test, so empty old or new fields report "Enter
                // your password" first. The confirmation is never checked for emptiness on its
                // own; it only has to equal the new password.
                if (old_password.equals("") || new_password.equals("")) {
                    Toast.makeText(PasswordActivity.this, "Enter your password", Toast.LENGTH_SHORT).show();
                } else if (!new_password.equals(edt_confirm_password.getText().toString())) {
                    Toast.makeText(PasswordActivity.this, "Passwords do not match", Toast.LENGTH_SHORT).show();
                } else {
                    savePassword(old_password, new_password);
                }
            }
        });
    }

    private void savePassword(String old_password, String new_password) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("oldpassword", old_password);
        // The confirmation text is not sent; it was only compared locally in onClick.
        params.put("password", new_password);
        saveSetting("password", params);
    }

    @Override
    protected void onSaved(HashMap<String, String> params) {
        // Runs only when the server's status is "1". The server's message was already toasted by
        // saveSetting, because showsMessageOnSave is not overridden here.
        finish();
    }
}
