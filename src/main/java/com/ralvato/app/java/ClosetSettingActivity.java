/*
 * Shop settings screen built on SettingActivity. It fills two fields from the session and hands
 * them to saveSetting as "shopname" and "location". When the save succeeds, the location is kept
 * in the session and the screen closes.
 */
package com.ralvato.app.java;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ralvato.app.R;
import com.ralvato.app.utils.SessionManager;

import java.util.HashMap;

/**
 * Closet (shop) settings: the shop's name and location, sent to account/update-profile
 * (sumitType "closet"). Its openers clear the session's location first, so the location field
 * starts empty; a saved location is kept in the session.
 */
public class ClosetSettingActivity extends SettingActivity {

    EditText edt_shop_name, edt_location;
    Button btn_save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is SettingActivity's two-argument form, which also takes the title string.
        setContentView(R.layout.activity_closet_setting, R.string.closet_settings);
        edt_shop_name = (EditText) findViewById(R.id.edt_shop_name);
        edt_location = (EditText) findViewById(R.id.edt_location);
        btn_save = (Button) findViewById(R.id.btn_save);
        // The shop name comes from the login map. The location comes from the separate location
        // map, which is empty when the openers have cleared it.
        edt_shop_name.setText(sessionManager.get_login_status().get(SessionManager.KEY_SHOP_NAME));
        edt_location.setText(sessionManager.get_location().get(SessionManager.KEY_LOCATION));

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveClosetSetting(edt_shop_name.getText().toString(), edt_location.getText().toString());
            }
        });
    }

    private void saveClosetSetting(String shop_name, String location) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("shopname", shop_name);
        params.put("location", location);
        // The "closet" type picks the kind of update, and the map carries the fields to change.
        saveSetting("closet", params);
    }

    @Override
    protected void onSaved(HashMap<String, String> params) {
        // Keeping the saved location means the next read of get_location returns it.
        sessionManager.save_location(params.get("location"));
        finish();
    }
}
